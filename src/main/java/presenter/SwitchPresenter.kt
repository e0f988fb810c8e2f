/*
 * Drives the mutual-fund switch form. `attachView` starts the form load and subscribes to the
 * category, scheme, RM code, toggle and submit streams. The loaded form and the fetched
 * target-scheme form are kept in two fields that `submit` reads. Picking a new category clears the
 * target, and `submit` only goes on when the target still matches the scheme selected on screen.
 * `switchError` holds every input check and needs no presenter instance.
 */
package presenter

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.SwitchBundleInput
import com.calrirex.mobile.mutualfund.transactions.TransferOutput
import com.calrirex.mobile.mutualfund.transactions.TransferPreviewNavigator
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import formatting.formatMFDecimal
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import options.SwitchFormOptions
import scheme.Scheme
import scheme.SwpFormData
import schedulers.RxSchedulers
import switchdata.PageData
import uistate.UiState
import user.UserManager
import valueformat.ValueFormatter
import javax.inject.Inject

/**
 * The switch form's presenter: loads the holding's form, lists the schemes of the category picked,
 * shows the scheme picked to switch into, looks up an RM code typed, and on submit checks the units
 * (or, for a partner or branch, the amount) with [switchError] before it opens the order's preview.
 */
class SwitchPresenter @Inject constructor(
    private val view: SwitchView,
    private val repository: MfTransactionRepository,
    private val mfRepository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val holding: ClientHoldingData,
    private val userManager: UserManager,
    private val navigator: TransferPreviewNavigator,
    private val context: Context
) {

    private val disposables = CompositeDisposable()

    private var form: Pair<SwitchFormOptions, PageData>? = null
    private var target: SwpFormData? = null

    fun attachView() {
        // Only a successful load is kept; until then `submit` returns without doing anything.
        disposables.add(
            repository.switchForm(navigationInfo.schemeCode).compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) form = it.data }
                .subscribe { view.renderFormData(it) }
        )
        disposables.add(
            view.observeCategorySelection().switchMap {
                // With no category chosen nothing is emitted, and `switchMap` drops any earlier
                // scheme-list request.
                val category = view.getSelectedCategory() ?: return@switchMap Observable.empty<UiState<List<Scheme>>>()
                repository.targets(navigationInfo.schemeCode, category.code).compose(RxSchedulers.toUiState())
            }.subscribe { target = null; view.renderSchemes(it) }
        )
        disposables.add(
            view.observeSchemeSelection().switchMap {
                val scheme = view.getSelectedScheme() ?: return@switchMap Observable.empty<UiState<SwpFormData>>()
                repository.targetForm(scheme.schemeCode).compose(RxSchedulers.toUiState())
            }.doOnNext { if (it is UiState.SuccessState) target = it.data }.subscribe { view.renderSwpForm(it) }
        )
        disposables.add(view.observeOtherDetailsToggle().subscribe { view.setOtherDetailsVisible(it) })
        disposables.add(
            view.observeRmCode().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { mfRepository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetails(it) }
        )
        disposables.add(view.observeSubmitClicks().subscribe { submit() })
    }

    /** Opens the preview of the switch filled in, or tells why it can't be made. */
    private fun submit() {
        val page = form?.second ?: return
        val byAmount = userManager.isPartnerLogin() || userManager.isBranchLogin()
        // A target fetched for a scheme that is no longer selected counts as none, which
        // `switchError` then reports.
        val into = target?.takeIf { it.scheme.schemeCode == view.getSelectedScheme()?.schemeCode }
        val nav = page.swpForm.schemeInfo.nav
        // Any error message stops the submit here. Below this point the text parses as a number
        // and `into` is not null.
        switchError(context, view.getAmountText(), byAmount, page.units, nav, into)?.let { view.showMessage(it); return }
        val entered = view.getAmountText().replace(",", "").toDouble()
        // By amount, units are amount divided by NAV: for example 5,000 at a NAV of 25 gives 200
        // units. Otherwise the entry already is the units.
        val units = if (byAmount) entered / nav else entered
        val rm = view.getSelectedRm()
        val input = SwitchBundleInput(
            arn = rm?.arnId.orEmpty(), rmCode = rm?.rmCode ?: view.getRmCode(), subBrokerCode = rm?.subBrokerCode.orEmpty(),
            folioNo = holding.folioNo, units = units.formatMFDecimal(), amount = (units * nav).toFloat(),
            switchSchemeISIN = into!!.scheme.isin, switchSchemeCode = into.scheme.schemeCode, switchSchemeName = into.scheme.name,
            switchSchemeNav = into.schemeInfo.nav.toFloat(), switchSchemeChange = into.schemeInfo.change.toFloat(),
            switchSchemeChangePer = into.schemeInfo.changePercent.toFloat(), euinNumber = rm?.euin.orEmpty(), isMFI = byAmount,
            currentValuation = page.value.toFloat(), availableUnits = page.units
        )
        view.renderSubmit(UiState.SuccessState(input))
        // The preview shows the value as units times NAV, with a rupee sign.
        val value = "₹ ${ValueFormatter.format(units * nav)}"
        navigator.openPreview(PreviewInput.SwitchPreview(
            page.swpForm.scheme, NavInfo(navigationInfo.txnType, nav, page.swpForm.schemeInfo.navDate, value),
            TransferOutput(value, units.formatMFDecimal(), into.scheme.name), input
        ))
    }

    fun detachView() = disposables.clear()

    companion object {

        /**
         * Why [text] can't be switched from a holding of [freeUnits] at [nav] into [target], or null
         * when it can: a scheme to switch into, some units (or amount, [byAmount]), no more than the
         * holding's free units, and at least the least purchase the scheme switched into takes.
         */
        fun switchError(context: Context, text: String, byAmount: Boolean, freeUnits: Double, nav: Double, target: SwpFormData?): String? {
            // Commas are removed first, so 1,500 parses as 1500; any other non-numeric text gives
            // null and the enter error.
            val entered = text.replace(",", "").toDoubleOrNull()
            val units = entered?.let { if (byAmount) it / nav else it }
            // Checks run in order and the first failure is returned: target, then a positive
            // quantity, then the free units, then the minimum purchase. The minimum is compared in
            // money as units times NAV. For example, 10 units at a NAV of 20 is 200, which is
            // rejected when the minimum is 500.
            return when {
                target == null -> context.getString(R.string.mf_error_pick_switch_scheme)
                units == null || units <= 0 -> context.getString(if (byAmount) R.string.mf_error_enter_amount else R.string.mf_error_enter_switch_units)
                units > freeUnits -> context.getString(R.string.mf_error_switch_over_free, freeUnits.formatMFDecimal())
                units * nav < target.minPurchase -> context.getString(R.string.mf_error_switch_min, ValueFormatter.format(target.minPurchase.toDouble()))
                else -> null
            }
        }
    }
}
