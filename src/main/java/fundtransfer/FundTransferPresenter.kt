package fundtransfer

import ads.SellingBannerHelper
import analytics.AnalyticsEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject

/**
 * Runs the add-funds dialog: once its views are set up it asks the server for the payment page's
 * address with the user's token, hands the page its promotion after the first load, and closes the
 * dialog on cancel.
 */
class FundTransferPresenter @Inject constructor(
    private val view: FundTransferDialogView,
    private val api: WebPageApi,
    private val userManager: UserManager,
    private val banners: SellingBannerHelper
) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.readyEvents().filter { it == AnalyticsEvents.ScreenLoaded }.take(1)
            .switchMap { api.page(PAGE_ID, userManager.clientCode()).map { it.url }.compose(RxSchedulers.toUiState()) }.subscribe { view.onUiState(it) }.addTo(disposables)
        view.pageFinishedEvents().take(1).subscribe {
            banners.bannerFor(BANNER_SCREEN)?.let { view.setSellingBanner(it) }
        }.addTo(disposables)
        view.cancelClicks().subscribe { view.closeDialog() }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    companion object {
        const val PAGE_ID = "PayIn"
        /** The page name promotions for this page are kept under. */
        const val BANNER_SCREEN = "fundtransfer"
    }
}
