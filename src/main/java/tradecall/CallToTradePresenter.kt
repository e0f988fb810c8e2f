/*
 * Wires the call-and-trade sheet. load subscribes to the view's number taps, dialling each, and
 * fetches the numbers for the user's client code on the io scheduler. It shows the result, or the
 * failure as an ErrorState, on the main thread.
 */
package tradecall

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uistate.UiState
import user.UserManager

/** The call-and-trade sheet: lists the customer's dealing numbers; a number tapped is dialled. */
class CallToTradePresenter @Inject constructor(
    private val view: ExchangeItem,
    private val api: CallToTradeApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()

    fun load() {
        // Clearing first keeps a repeated load from stacking a second click subscription and a
        // second request.
        disposables.clear()
        view.numberClicks.subscribe { view.dialNumber(it) }.addTo(disposables)
        api.numbers(userManager.clientCode())
            .map<UiState<List<String>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> view.showItems(state) }
            .addTo(disposables)
    }

    /**
     * Drops both subscriptions, so a late response no longer reaches the view.
     */
    fun detach() = disposables.clear()
}
