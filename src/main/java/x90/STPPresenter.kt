/*
 * Wires the systematic transfer form in onViewReady. The holding's switch form loads into form. A
 * category choice lists its schemes and clears target. A scheme choice loads its form into target
 * with all frequencies, and date or frequency changes recount instalments. Each switchMap drops an
 * older lookup when a newer choice arrives. submit reads form and target, checks the entry with
 * stpError, builds an STPBundleInput and opens the preview.
 */
package x90

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.STPBundleInput
import com.calrirex.mobile.mutualfund.transactions.TransferOutput
import com.calrirex.mobile.mutualfund.transactions.TransferPreviewNavigator
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import formatting.formatMFDecimal
import frequencies.SwpFrequencyOptions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import options.SwitchFormOptions
import scheme.Scheme
import scheme.SwpFormData
import schedulers.RxSchedulers
import switchdata.PageData
import uistate.UiState
import valueformat.ValueFormatter
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * The systematic transfer form's presenter: loads the holding's form, lists the schemes of the
 * category picked, shows the scheme picked to transfer into with the frequencies, keeps the end date
 * a step after the start and the instalments counted between them, looks up an RM code typed, and on
 * submit checks the transfer with [stpError] before it opens the order's preview.
 */
class STPPresenter @Inject constructor(
    private val view: STPView,
    private val repository: MfTransactionRepository,
    private val mfRepository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val holding: ClientHoldingData,
    private val navigator: TransferPreviewNavigator,
    private val context: Context
) {

    /**
     * Every subscription made by onViewReady. dispose clears them, and onViewReady can wire them
     * again afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until the switch form loads successfully, and submit does nothing while it is null.
     */
    private var form: Pair<SwitchFormOptions, PageData>? = null
    /**
     * Set only when a scheme's form loads successfully. Any state of a new category's scheme list
     * resets it to null.
     */
    private var target: SwpFormData? = null

    fun onViewReady() {
        disposables.add(
            repository.switchForm(navigationInfo.schemeCode).compose(RxSchedulers.toUiState())
                .doOnNext { if (it is UiState.SuccessState) form = it.data }
                .subscribe { view.renderData(it) }
        )
        disposables.add(
            view.categorySelections().switchMap {
                // A category event with nothing selected yields no states. The list stays as it
                // was and target is not cleared.
                val category = view.selectedCategory() ?: return@switchMap Observable.empty<UiState<List<Scheme>>>()
                repository.targets(navigationInfo.schemeCode, category.code).compose(RxSchedulers.toUiState())
            }.subscribe { target = null; view.renderSchemes(it) }
        )
        disposables.add(
            view.schemeSelections().switchMap {
                val scheme = view.selectedScheme() ?: return@switchMap Observable.empty<UiState<Pair<List<frequency.SwpFrequency>, SwpFormData>>>()
                // Every scheme is offered all frequencies. Only the scheme's form goes into
                // target, and only on success.
                repository.targetForm(scheme.schemeCode).map { SwpFrequencyOptions.all() to it }.compose(RxSchedulers.toUiState())
            }.doOnNext { if (it is UiState.SuccessState) target = it.data.second }.subscribe { view.renderFrequencies(it) }
        )
        disposables.add(view.cbGenerateTodayClicks().subscribe { view.setStartDateToToday(it) })
        // Bounds are updated from the new start before instalments are recounted.
        disposables.add(view.startDateChanges().subscribe { view.updateEndDateBounds(it); countInstallments() })
        // A new frequency changes how far the end date must be from the start, so bounds are reset
        // from the current start, if one is picked, before recounting.
        disposables.add(view.frequencySelections().subscribe { view.selectedStartDate()?.let { view.updateEndDateBounds(it) }; countInstallments() })
        disposables.add(view.endDateChanges().subscribe { countInstallments() })
        disposables.add(view.otherDetailsVisibility().subscribe { view.setOtherDetailsVisible(it) })
        // RM codes are looked up as they are typed, and switchMap drops a lookup still running
        // when newer text arrives.
        disposables.add(
            view.otherDetailsRmCodeInput().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { mfRepository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetails(it) }
        )
        disposables.add(view.submitClicks().subscribe { submit() })
    }

    /**
     * Does nothing until start, end and frequency are all chosen, so the last count shown stays.
     */
    private fun countInstallments() {
        val start = view.selectedStartDate() ?: return
        val end = view.selectedEndDate() ?: return
        val frequency = view.selectedFrequency() ?: return
        view.setInstallments(SwpFrequencyOptions.installments(start, end, frequency))
    }

    /** Opens the preview of the transfer filled in, or tells why it can't be made. */
    private fun submit() {
        // Without a loaded form, a submit click does nothing and shows no message.
        val (options, page) = form ?: return
        // target counts only if it is for the scheme the view still has selected. Otherwise it is
        // treated as no scheme, and stpError asks for one.
        val into = target?.takeIf { it.scheme.schemeCode == view.selectedScheme()?.schemeCode }
        // Instalment text that isn't a whole number reads as 0, which stpError rejects.
        val installments = view.installments().toIntOrNull() ?: 0
        stpError(context, view.enteredAmount(), installments, page.value, into)?.let { view.showMessage(it); return }
        // stpError has already parsed this same text after removing commas, so parsing succeeds
        // here. For example, "1,500" becomes 1500.0.
        val amount = view.enteredAmount().replace(",", "").toDouble()
        val nav = page.swpForm.schemeInfo.nav
        val start = view.selectedStartDate()!!
        val rm = view.selectedRm()
        // rmCode comes from the selected RM, or else from the code typed; the other RM fields are
        // empty without a selected RM. startDay is the start date's day of the month, for example
        // 15 for a start on the 15th.
        val input = STPBundleInput(
            amount = amount.toFloat(), arn = rm?.arnId.orEmpty(), rmCode = rm?.rmCode ?: view.enteredRmCode(),
            subBrokerCode = rm?.subBrokerCode.orEmpty(), euinNumber = rm?.euin.orEmpty(), folioNo = holding.folioNo,
            endDate = view.selectedEndDate()!!, generateToday = view.isGenerateTodayChecked(), sipFrequency = view.selectedFrequency()!!.code,
            startDate = start, startDay = Calendar.getInstance().apply { time = start }.get(Calendar.DAY_OF_MONTH), tenure = installments,
            transferSchemeCode = into!!.scheme.schemeCode, transferSchemeISIN = into.scheme.isin, transferSchemeName = into.scheme.name,
            transferSchemeNav = into.schemeInfo.nav.toFloat(), transferSchemeChange = into.schemeInfo.change.toFloat(),
            transferSchemeChangePer = into.schemeInfo.changePercent.toFloat(), currentValuation = page.value.toFloat(), availableUnits = page.units
        )
        // The bundle reaches the view before the preview opens.
        view.renderBundle(UiState.SuccessState(input))
        val value = "₹ ${ValueFormatter.format(amount)}"
        // Units shown are the amount over the source scheme's NAV before formatMFDecimal. For
        // example, 1500 at a NAV of 30 gives 50.
        navigator.openPreview(PreviewInput.STPPreview(
            page.swpForm.scheme, NavInfo(navigationInfo.txnType, nav, page.swpForm.schemeInfo.navDate, value),
            TransferOutput(value, (amount / nav).formatMFDecimal(), into.scheme.name), input
        ))
    }

    fun dispose() = disposables.clear()

    companion object {

        /**
         * Why [amountText] a transfer, [installments] times, from a holding worth [holdingValue] into
         * [target] can't be made, or null when it can: a scheme to transfer into, an amount of at
         * least the least purchase that scheme takes, an end date giving some instalments, and all
         * instalments together no more than the holding is worth.
         */
        fun stpError(context: Context, amountText: String, installments: Int, holdingValue: Double, target: SwpFormData?): String? {
            // Commas are dropped before parsing, so "10,000" reads as 10000. Other text gives null
            // and fails the amount check.
            val amount = amountText.replace(",", "").toDoubleOrNull()
            // Checks run in order, and the first one that fails gives the message: scheme, amount,
            // minimum purchase, instalments, then total.
            return when {
                target == null -> context.getString(R.string.mf_error_pick_stp_scheme)
                amount == null || amount <= 0 -> context.getString(R.string.mf_error_enter_amount)
                // With a minimum purchase of 500, an amount of 499 fails here.
                amount < target.minPurchase -> context.getString(R.string.mf_error_stp_min, ValueFormatter.format(target.minPurchase.toDouble()))
                installments < 1 -> context.getString(R.string.mf_error_no_installments)
                // For example, 2000 over 6 instalments is 12000, which fails against a holding
                // worth 10000. 1500 over 6 is 9000, which passes.
                amount * installments > holdingValue -> context.getString(R.string.mf_error_installments_over_value, installments, ValueFormatter.format(holdingValue))
                else -> null
            }
        }
    }
}
