package interactor

import ad0.PlaceOrderRepository
import com.calrirex.trading.core.socket.SocketState
import datasource.PlaceOrderDataSource
import interactive.InteractiveProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The order channel as the order screens use it: whether it is logged in before orders go out,
 * and the source that places them.
 */
class Interactive @Inject constructor(private val provider: InteractiveProvider, private val repository: PlaceOrderRepository) {

    private val disposables = CompositeDisposable()

    /**
     * Connects the order channel if it is not, and tells [listener] on the main thread how it
     * settles: logged in, or disconnected when the login is refused or the connection fails.
     */
    fun observeSocketState(listener: (SocketState) -> Unit) {
        // Subscribing to the updates connects a logged-in user's channel at once (Connecting); the
        // subscription is let go once the channel has settled.
        val orderEvents = provider.orderStatusEvents().subscribe()
        provider.connectionState()
            .filter { it is SocketState.LoggedIn || it == SocketState.Disconnected }
            .take(1)
            .doFinally(orderEvents::dispose)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listener)
            .addTo(disposables)
    }

    fun getPlaceOrderDataSource() = PlaceOrderDataSource(repository)
}
