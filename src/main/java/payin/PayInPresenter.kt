package payin

import ads.SellingBannerHelper
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject

/**
 * Runs the add-funds page: asks the server for the page's address with the user's token, shows the
 * success dialog when the page reports a paid transfer and leaves the page when it is closed. A
 * promotion the app holds for the page, else the user's own (from the login), is handed to it once
 * the page has loaded; the page's proceed opens it.
 */
class PayInPresenter @Inject constructor(
    private val view: FundTransferView,
    private val api: WebPageApi,
    private val userManager: UserManager,
    private val banners: SellingBannerHelper,
    private val navigator: PageNavigator
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        view.pageFinishedEvents().take(1).observeOn(RxSchedulers.DEFAULT.main).subscribe {
            (banners.bannerFor(BANNER_SCREEN) ?: userManager.user?.details?.takeIf { it.showSellingBanner }?.sellingBanner)
                ?.let { view.setSellingBanner(it) }
            view.loadSellingBanner()
        }.addTo(disposables)
        view.proceedEvents().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { view.onPaymentUrlState(UiState.SuccessState(it.link)) }.addTo(disposables)
        view.paymentResults().filter { it.msg == PAID }.observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { view.showSuccessDialog() }.addTo(disposables)
        view.closeEvents().observeOn(RxSchedulers.DEFAULT.main).subscribe { navigator.goBack() }.addTo(disposables)
        api.page(PAGE_ID, userManager.clientCode()).map { it.url }.compose(RxSchedulers.toUiState())
            .subscribe { view.onUiState(it) }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    companion object {
        const val PAGE_ID = "PayIn"
        /** The page's result word for a paid transfer. */
        const val PAID = "success"
        /** The page name promotions for this page are kept under. */
        const val BANNER_SCREEN = "fundtransfer"
    }
}
