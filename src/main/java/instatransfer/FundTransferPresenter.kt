package instatransfer

import android.os.Bundle
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import schedulers.RxSchedulers
import transfer.FundamentalSection
import transfer.UiStateListener

/**
 * Asks the server for a payment page for the amount to add (argument "amount") and hands its
 * address to the screen; the cancel button closes the screen.
 */
class FundTransferPresenter @Inject constructor(
    private val section: FundamentalSection,
    private val listener: UiStateListener,
    private val repository: InstaRepository,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()

    fun start() {
        disposables.add(repository.paymentPage(args.getDouble(AMOUNT)).map { it.url }
            .compose(RxSchedulers.toUiState()).subscribe { listener.onUiStateChanged(it) })
        disposables.add(section.getCancelClicks().subscribe { section.dismissDialog() })
    }

    fun stop() = disposables.clear()

    companion object {
        const val AMOUNT = "amount"
    }
}
