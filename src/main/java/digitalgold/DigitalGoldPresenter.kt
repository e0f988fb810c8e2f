package digitalgold

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import gx.FundamentalSection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject
import screen.ScreenNavigator

/**
 * Loads the user's digital gold page and does what it asks: open an address outside the app, log
 * in, open an account or add funds.
 */
class DigitalGoldPresenter @Inject constructor(
    private val view: DigitalGoldView,
    private val api: WebPageApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val screens: ScreenNavigator,
    private val activity: FragmentActivity
) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.observeUrlEvents().observeOn(RxSchedulers.DEFAULT.main)
            .subscribe { FundamentalSection.openInBrowser(activity, Uri.parse(it.url)) }.addTo(disposables)
        view.observeLoginRequests().subscribe { navigator.open(LOGIN_PAGE, Bundle()) }.addTo(disposables)
        view.observeOpenAccountRequests().subscribe { screens.open(OPEN_ACCOUNT_PAGE, Bundle(), false) }.addTo(disposables)
        view.observeFundTransferRequests().subscribe { navigator.open(FundTransferPages.FUND_TRANSFER, Bundle()) }.addTo(disposables)
        api.page(PAGE_ID, userManager.clientCode()).map { it.url }.compose(RxSchedulers.toUiState())
            .subscribe { view.renderUiState(it) }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    companion object {
        const val PAGE_ID = "megold"
        const val LOGIN_PAGE = "LoginBase"
        /** The account-opening start, which the page host hands to the eKYC host. */
        const val OPEN_ACCOUNT_PAGE = "jetverifymobile"
    }
}
