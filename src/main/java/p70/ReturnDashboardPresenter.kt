package p70

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.investinmf.MfCalcRepository
import contract.MFQuotePresenter
import fund.TransactionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import model.MfScheme
import ra0.ReturnCalculateInfo
import schedulers.RxSchedulers
import screen.ScreenNavigator
import javax.inject.Inject
import kotlin.math.ceil

/**
 * The returns calculator of the scheme the page's arguments name: what the scheme's NAVs made of an amount put in
 * monthly (SIP) or once (lumpsum) some years ago. An amount under the scheme's least for the mode is refused here;
 * invest opens the SIP or lumpsum order of the scheme as calculated.
 */
class ReturnDashboardPresenter @Inject constructor(
    private val view: ReturnDashboardView,
    private val repository: MfCalcRepository,
    private val navigator: ScreenNavigator,
    args: Bundle
) {
    private val disposables = CompositeDisposable()
    private val schemeCode = args.getString(SCHEME_CODE).orEmpty()
    private var scheme: MfScheme? = null

    fun attach() {
        disposables.clear()
        load()
        view.getRetryEvents().subscribe { load() }.addTo(disposables)
        view.getLoadEvents().map { view.getCalculateInfo() }.filter { accepts(it) }
            .switchMap { repository.calculateReturn(it).compose(RxSchedulers.toUiState()) }
            .subscribe { view.onCalculateResult(it) }.addTo(disposables)
        view.getInvestClicks().subscribe { invest(view.getCalculateInfo()) }.addTo(disposables)
    }

    private fun load() {
        repository.returnDashboard(schemeCode).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { info -> scheme = info.schemes.firstOrNull() }
            view.onDashboardInfo(state)
        }.addTo(disposables)
    }

    /** Whether [info]'s amount is at least the scheme's least for its mode; else the page says that least. */
    private fun accepts(info: ReturnCalculateInfo): Boolean {
        val least = minAmount(info.mode) ?: return true
        return (info.amount >= least).also { if (!it) view.showAmountError(ceil(least).toInt()) }
    }

    private fun minAmount(mode: String): Double? = scheme?.let { if (mode == SIP) it.minSip else it.minLumpsum }

    private fun invest(info: ReturnCalculateInfo) {
        val s = scheme ?: return
        val sip = info.mode == SIP
        val navigation = MFNavigationInfo(s.schemeCode, s.isin, s.fundType, txnType = if (sip) TransactionType.SIP else TransactionType.LUMPSUM)
        navigator.openScreen(if (sip) SIP_PAGE else LUMPSUM_PAGE, bundleOf(MFQuotePresenter.NAVIGATION_INFO to navigation))
    }

    fun detach() = disposables.clear()

    companion object {
        const val SCHEME_CODE = "schemeCode"
        const val SIP = "SIP"
        const val LUMPSUM = "LUMPSUM"
        const val SIP_PAGE = "sip"
        const val LUMPSUM_PAGE = "lumpsum"
    }
}
