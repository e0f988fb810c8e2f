package redeemmvp

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import formatting.formatMFDecimal
import io.reactivex.disposables.CompositeDisposable
import purchasenavigation.PurchaseNavigator
import redeemdata.RedeemData
import schedulers.RxSchedulers
import uistate.UiState
import javax.inject.Inject

/**
 * The redeem form's presenter: loads the holding's form, keeps the units and their value at the NAV
 * in step (the field typed in leads), fills both with every free unit while "redeem all" is on,
 * looks up an RM code typed, and on "redeem" checks the units ([unitsError]) before it opens the
 * order's preview.
 */
class RedeemPresenter @Inject constructor(
    private val view: RedeemView,
    private val repository: MfTransactionRepository,
    private val mfRepository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val navigator: PurchaseNavigator,
    private val context: Context
) {

    private val disposables = CompositeDisposable()

    private var data: RedeemData? = null

    private val nav: Double? get() = data?.scheme?.schemeInfo?.nav

    fun start() {
        val page = view.redeemPageData()
        disposables.add(
            repository.redeemForm(page.schemeCode).compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) { data = it.data; page.schemeDetails = it.data.scheme } }
                .subscribe { view.showRedeemData(it) }
        )
        disposables.add(view.otherDetailsClicks().subscribe { view.showOtherDetails(it) })
        disposables.add(view.redeemAllChanges().subscribe { view.onRedeemAllChanged(it) })
        disposables.add(view.unitsChanges().filter { view.isUnitsFocused() && !view.isRedeemAllChecked() }.subscribe { units ->
            val nav = nav ?: return@subscribe
            view.setAmount(number(units)?.let { (it * nav).formatMFDecimal() }.orEmpty())
        })
        disposables.add(view.amountChanges().filter { view.isAmountFocused() && !view.isRedeemAllChecked() }.subscribe { amount ->
            val nav = nav?.takeIf { it > 0 } ?: return@subscribe
            view.setUnits(number(amount)?.let { (it / nav).formatMFDecimal() }.orEmpty())
        })
        disposables.add(
            view.rmCodeChanges().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { mfRepository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.showRmDetails(it) }
        )
        disposables.add(view.redeemClicks().subscribe { redeem() })
    }

    /** Opens the preview of the redemption filled in, or tells why its units can't be redeemed. */
    private fun redeem() {
        val form = data ?: return
        val all = view.isRedeemAllChecked()
        val max = view.maxRedeemableUnits()
        unitsError(context, view.unitsText(), form.redeemInfo.minRedemption, max, all)?.let { view.showMessage(it); return }
        val units = if (all) max else number(view.unitsText())!!
        val rm = view.selectedRm()
        val input = RedeemBundleInput(
            arn = rm?.arnId.orEmpty(), rmCode = rm?.rmCode ?: view.enteredRmCode(), subBrokerCode = rm?.subBrokerCode.orEmpty(),
            euinNumber = rm?.euin.orEmpty(), folioNo = view.redeemPageData().folioNo, units = units,
            amount = units * form.scheme.schemeInfo.nav, redeemAll = all, availableUnits = max
        )
        view.showRedeemSubmission(UiState.SuccessState(input))
        navigator.openPreview(PreviewInput(
            form.scheme.scheme,
            NavInfo(navigationInfo.txnType, form.scheme.schemeInfo.nav, form.scheme.schemeInfo.navDate,
                context.getString(R.string.mf_text_units_value, units.formatMFDecimal())),
            redeem = input
        ))
    }

    fun stop() = disposables.clear()

    companion object {

        private fun number(text: CharSequence): Double? = text.toString().replace(",", "").toDoubleOrNull()

        /**
         * Why [unitsText] can't be redeemed, or null when it can: some units, no more than the
         * [maxUnits] free, and, unless all units go ([redeemAll]), at least [minUnits].
         */
        fun unitsError(context: Context, unitsText: String, minUnits: Double, maxUnits: Double, redeemAll: Boolean): String? {
            val units = number(unitsText)
            return when {
                units == null || units <= 0 -> context.getString(R.string.mf_error_enter_units)
                units > maxUnits -> context.getString(R.string.mf_error_units_over_free, maxUnits.formatMFDecimal())
                !redeemAll && units < minUnits -> context.getString(R.string.mf_error_min_redeem_units, minUnits.formatMFDecimal())
                else -> null
            }
        }
    }
}
