package contract

import analytics.AnalyticsEvents
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.chart.MFChartActivity
import com.calrirex.mobile.mutualfund.quote.MFQuoteDetailPageData
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailPager
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import com.calrirex.mobile.mutualfunddomain.MfRepository
import fund.TransactionType
import io.reactivex.Observable
import mfchart.MFChartPresenter
import io.reactivex.disposables.CompositeDisposable
import scheme.MFScheme
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * The mutual-fund quote page's presenter: loads the schemes it offers for the scheme it was opened
 * with, the quote of the scheme picked, and what the amount entered would have made over the tenure
 * picked; SIP and lumpsum open those transactions for the shown scheme, its details link opens the scheme's details pager over this page and its chart button the scheme's NAV chart;
 * "Invest via WhatsApp" asks for the shown scheme to be sent on WhatsApp and shows the answer. A retry on the page ([AnalyticsEvents.Retry]
 * among its [screenEvents]) loads it all again.
 */
class MFQuotePresenter @Inject constructor(
    private val view: FundTransferEvent,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator,
    private val activity: FragmentActivity,
    private val details: MFQuoteDetailRepository,
    private val navigationInfo: MFNavigationInfo,
    @Named(SCREEN_EVENTS) private val screenEvents: Observable<AnalyticsEvents>
) {

    private val disposables = CompositeDisposable()

    private val retries = CompositeDisposable()

    fun start() {
        disposables.clear()
        if (retries.size() == 0) retries.add(screenEvents.filter { it == AnalyticsEvents.Retry }.subscribe { start() })
        disposables.add(
            repository.quoteCategories(navigationInfo.schemeCode).compose(RxSchedulers.toUiState())
                .subscribe { view.renderCategories(it to navigationInfo) }
        )
        disposables.add(
            view.categorySelections.filter { it >= 0 }.map { view.selectedCategory.scheme.schemeCode }.distinctUntilChanged()
                .switchMap { repository.schemeQuote(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderSchemeDetails(it) }
        )
        disposables.add(
            Observable.combineLatest(
                view.tenureSelections.filter { it >= 0 }.map { view.selectedPeriod.code },
                view.amountChanges.map { amountOf(it) }.debounce(AMOUNT_PAUSE_MS, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.DEFAULT.main),
                { tenure, amount -> tenure to amount }
            ).distinctUntilChanged()
                .switchMap { (tenure, amount) ->
                    repository.fundPerformance(view.selectedCategory.scheme.schemeCode, amount, tenure).compose(RxSchedulers.toUiState())
                }
                .subscribe { view.renderFundDetails(it) }
        )
        disposables.add(view.sipClicks.subscribe { openTransaction(SIP_PAGE, TransactionType.SIP) })
        disposables.add(view.lumpsumClicks.subscribe { openTransaction(LUMPSUM_PAGE, TransactionType.LUMPSUM) })
        disposables.add(view.fullScreenClicks.subscribe { openChart() })
        disposables.add(
            view.uiEvents.switchMap { details.scheme(it.request.schemeCode).flatMap(details::investViaWhatsApp).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderMessage(it) }
        )
        disposables.add(
            view.detailsClicks.switchMap {
                val (scheme, amcCode) = view.buildSchemeRequest()
                details.scheme(scheme.schemeCode).map { it to amcCode }.compose(RxSchedulers.toUiState())
            }.subscribe { state ->
                state.onSuccess { (scheme, amcCode) -> openDetails(scheme, amcCode) }
                state.onError { view.renderMessage(UiState.ErrorState(it)) }
            }
        )
    }

    /** Opens the [txnType] page for the shown scheme. */
    private fun openTransaction(pageId: String, txnType: TransactionType) {
        val scheme = view.buildSchemeRequest().first
        navigator.openScreen(
            pageId,
            bundleOf(NAVIGATION_INFO to MFNavigationInfo(scheme.schemeCode, scheme.isin, scheme.fundType, scheme.token, txnType, scheme.source))
        )
    }

    /** Shows the details pager of [scheme] in this page's place; back comes back to the quote. */
    private fun openDetails(scheme: MFScheme, amcCode: String) {
        val pager = MFQuoteDetailPager().apply { arguments = bundleOf(DETAILS_SCHEME to MFQuoteDetailPageData(scheme), DETAILS_AMC to amcCode) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.page_container, pager).addToBackStack(null).commit()
    }

    /** Opens the NAV chart of the scheme picked. */
    private fun openChart() {
        val scheme = view.selectedCategory
        activity.startActivity(Intent(activity, MFChartActivity::class.java)
            .putExtra(MFChartPresenter.SCHEME_CODE, scheme.scheme.schemeCode).putExtra(MFChartPresenter.SCHEME_NAME, scheme.name))
    }

    fun detach() {
        disposables.clear()
        retries.clear()
    }

    companion object {
        const val NAVIGATION_INFO = "mfNavigationInfo"
        const val SCREEN_EVENTS = "mfQuoteScreenEvents"
        const val SIP_PAGE = "sip"
        const val LUMPSUM_PAGE = "lumpsum"
        const val AMOUNT_PAUSE_MS = 300L
        const val DETAILS_SCHEME = "mfScheme"
        const val DETAILS_AMC = "amcCode"

        /** The amount typed, grouping commas allowed; 0 when it is no number, which the server refuses. */
        fun amountOf(text: CharSequence): Double = text.toString().replace(",", "").trim().toDoubleOrNull() ?: 0.0
    }
}
