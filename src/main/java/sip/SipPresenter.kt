/*
 * Wires the SIP form's streams to the fund repository in attach and releases them in detach. The
 * scheme's form loads on the first start event and is kept in data, which startSip needs before it
 * does anything. The end date and the instalment count feed each other: a typed count or start
 * date recomputes the end date, and a picked end date recomputes the count. Mandates reload on a
 * refresh and whenever the repository reports a change.
 */
package sip

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.sip.SipPreview
import com.calrirex.mobile.mutualfunddomain.MfRepository
import dates.DateFormats
import fund.TransactionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import model.MandateItem
import model.SipData
import payment.PaymentModes
import purchaseflow.PurchasePresenter
import purchasenavigation.PurchaseNavigator
import rx.toUiState
import schedule.SipDates
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import valueformat.ValueFormatter
import javax.inject.Inject

/**
 * The SIP form's presenter: loads the form of the scheme it was opened for and the instalments of the
 * frequency picked, keeps the end date and the instalment count in step, shows the mandates that the
 * payment mode takes (again when a mandate is made), and on "start SIP" checks the form ([sipError])
 * before it opens the SIP's preview.
 */
class SipPresenter @Inject constructor(
    private val view: SipView,
    private val repository: MfRepository,
    private val navigationInfo: MFNavigationInfo,
    private val navigator: PurchaseNavigator,
    private val screenNavigator: ScreenNavigator,
    private val context: Context
) {

    /**
     * Holds the RxJava 3 subscriptions. The RxJava 2 ones, from the repository's mandate changes
     * and the RM code lookup, go in rxDisposables, and detach clears both sets.
     */
    private val disposables = CompositeDisposable()

    private val rxDisposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Null until the form loads successfully; while it is null, startSip returns without a
     * message.
     */
    private var data: SipData? = null

    fun attach() {
        // take(1) loads the form for the first start event only. A failure state is rendered but
        // leaves data as it was.
        disposables.add(
            view.sipEvents().take(1).switchMap { repository.sipForm(navigationInfo.schemeCode).toUiState() }
                .subscribe { state ->
                    if (state is UiState.SuccessState) data = state.data
                    view.renderSummary(state)
                }
        )
        // Negative positions mean no frequency is picked. distinctUntilChanged skips a reload when
        // an equal frequency is picked again, and switchMap drops the answer of an earlier
        // frequency still loading.
        disposables.add(
            view.frequencyChanges().filter { it >= 0 && view.selectedFrequency() != null }.map { view.selectedFrequency()!! }
                .distinctUntilChanged()
                .switchMap { repository.sipInstallments(navigationInfo.schemeCode, it.code).toUiState() }
                .subscribe { state ->
                    view.renderInstallments(state)
                    // The server's instalment count replaces the typed one, and the end date is
                    // then worked out from it.
                    if (state is UiState.SuccessState) {
                        view.setInstallmentNo(state.data.installmentCount.toString())
                        updateEndDate()
                    }
                }
        )
        // The view gets true for the mandate modes (e-mandate and physical ECS) and false for any
        // other mode.
        disposables.add(view.paymentModeChanges().filter { it >= 0 }.subscribe { view.updateInfoText(needsMandate(view.selectedPaymentMode())) })
        disposables.add(view.amountChanges().subscribe { view.updateAmountPreview(it.toString().trim()) })
        disposables.add(view.mandateSelections().subscribe { view.addToAmount(it.amount) })
        disposables.add(view.otherDetailsVisibilityChanges().subscribe { view.setOtherDetailsVisible(it) })
        disposables.add(view.paymentModeInfoClicks().subscribe { view.showInfo() })
        // skip(1) drops each of these streams' first value, so only the later values act.
        disposables.add(view.validTillCancelChanges().skip(1).subscribe { view.onValidTillCancelChanged(it) })
        disposables.add(view.firstInstallmentChecks().skip(1).subscribe { view.applyDefaultDates(false) })
        disposables.add(view.installmentText().subscribe { updateEndDate() })
        disposables.add(view.startDateChanges().subscribe { updateEndDate() })
        disposables.add(view.endDateChanges().subscribe { updateInstallments() })
        disposables.add(view.createMandateClicks().subscribe { screenNavigator.openScreen(CREATE_MANDATE_PAGE) })
        disposables.add(view.refreshEvents().subscribe { loadMandates() })
        // Any mandate change the repository reports reloads the list on the main thread.
        rxDisposables.add(repository.mandateChanges().observeOn(RxSchedulers.DEFAULT.main).subscribe { loadMandates() })
        // Each RM code typed looks up its details; switchMap drops the lookup of a code typed
        // earlier.
        rxDisposables.add(
            view.rmCodeInputs().observeOn(RxSchedulers.DEFAULT.main)
                .switchMap { repository.rmDetails(it).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRmDetails(it) }
        )
        disposables.add(view.startSipClicks().subscribe { startSip() })
    }

    /**
     * Months between instalments; 1 when no frequency is picked.
     */
    private fun monthStep() = view.selectedFrequency()?.monthStep ?: 1

    /** The end date of the instalments typed from the start date, unless the customer is picking the end date. */
    private fun updateEndDate() {
        // Stops on a count that isn't a whole number or is below 1, on an empty start, or while
        // the end date field has focus, so an end date being typed isn't overwritten.
        val count = view.installmentNoText().toIntOrNull() ?: return
        val start = view.startDateText()
        if (count < 1 || start.isEmpty() || view.isEndDateFocused()) return
        val end = SipDates.endDate(start, count, monthStep())
        // Writing only a changed value keeps the end date and the count from resetting each other
        // in turn.
        if (end != view.endDateText()) view.setEndDate(end)
    }

    /** The instalments from the start date to the end date picked. */
    private fun updateInstallments() {
        val start = view.startDateText()
        val end = view.endDateText()
        // Both dates are needed. As with the end date, the count is written only when it differs.
        if (start.isEmpty() || end.isEmpty()) return
        val count = SipDates.installmentsBetween(start, end, monthStep()).toString()
        if (count != view.installmentNoText()) view.setInstallmentNo(count)
    }

    private fun loadMandates() {
        // Each call adds a new subscription to disposables, and all of them are released only on
        // detach.
        disposables.add(repository.sipMandates().toUiState().subscribe { view.renderMandates(it) })
    }

    /** Opens the preview of the SIP filled in, or tells what keeps it from starting. */
    private fun startSip() {
        // With no form or no scheme data, the tap does nothing.
        val form = data ?: return
        val scheme = form.schemeData ?: return
        val amountText = view.amountText()
        val mode = view.selectedPaymentMode().orEmpty()
        val mandate = view.selectedMandate()
        // The first rule that fails is shown, and the SIP doesn't start.
        sipError(context, amountText, form.baseAmount, view.installmentNoText(), view.maxInstallmentsValue(),
            view.startDateText(), mode, mandate)?.let { view.showMessage(it); return }
        // sipError has already parsed this same text, so it is a number here.
        val amount = amountText.toDouble()
        val count = view.installmentNoText()
        val start = view.startDateText()
        val rm = view.selectedRm()
        // The end date is worked out again from start, count and step rather than read from the
        // field. Both dates are parsed with DateFormats.dateFormat, and the RM code falls back to
        // the typed one when no RM is selected.
        navigator.openPreview(
            PreviewInput(
                scheme.scheme,
                NavInfo(TransactionType.SIP, scheme.schemeInfo.nav, scheme.schemeInfo.navDate, "₹ ${ValueFormatter.format(amount)}"),
                sip = SipPreview(
                    amount = amountText, paymentMode = mode, transactionType = TransactionType.SIP, arn = rm?.arnId.orEmpty(),
                    rmCode = rm?.rmCode ?: view.enteredRmCode(), subBrokerCode = rm?.subBrokerCode.orEmpty(), euinNumber = rm?.euin.orEmpty(),
                    frequency = view.selectedFrequency()?.name.orEmpty(), noOfInstallment = count,
                    startDate = DateFormats.dateFormat.parse(start)!!,
                    endDate = DateFormats.dateFormat.parse(SipDates.endDate(start, count.toInt(), monthStep()))!!,
                    validTillCancel = view.isValidTillCancelChecked(), mandateId = mandate?.mandateId.orEmpty(),
                    generateToday = view.isFirstInstallmentChecked(), transactionMode = PurchasePresenter.NEW_FOLIO
                )
            )
        )
    }

    fun detach() {
        disposables.clear()
        rxDisposables.clear()
    }

    companion object {
        const val CREATE_MANDATE_PAGE = "create_mandate"

        /** Whether a SIP paid by [paymentMode] is paid through a mandate. */
        fun needsMandate(paymentMode: String?) =
            paymentMode == PaymentModes.eMandate().value || paymentMode == PaymentModes.ecsPhysical().value

        /**
         * Why the SIP can't start, or null when it can: the instalment must be at least [baseAmount], the
         * instalments from 1 to [maxInstallments], a start date picked, and a mode paid by mandate needs a
         * mandate whose limit covers the instalment.
         */
        fun sipError(
            context: Context, amountText: String, baseAmount: Double, installmentsText: String, maxInstallments: Int,
            startDate: String, paymentMode: String, mandate: MandateItem?
        ): String? {
            // Text that isn't a number counts as missing, so "abc" gets the enter-amount message
            // rather than the minimum.
            val amount = amountText.toDoubleOrNull()
            val installments = installmentsText.toIntOrNull()
            // Rules are checked in order, and only the first failing message is returned. For
            // example, amount 400 with base 500 gives the minimum-SIP message even if the start
            // date is also empty.
            return when {
                amount == null || amount <= 0 -> context.getString(R.string.mf_error_enter_amount)
                amount < baseAmount -> context.getString(R.string.mf_error_min_sip, baseAmount)
                installments == null || installments < 1 -> context.getString(R.string.mf_error_installments)
                installments > maxInstallments -> context.getString(R.string.mf_error_max_installments, maxInstallments)
                startDate.isEmpty() -> context.getString(R.string.mf_error_start_date)
                needsMandate(paymentMode) && mandate == null -> context.getString(R.string.mf_error_mandate)
                // Example: a mandate limit of 1000 with an amount of 1500 fails. A limit of 1500
                // with an amount of 1500 passes, because only a limit below the amount fails.
                mandate != null && needsMandate(paymentMode) && mandate.amount < amount ->
                    context.getString(R.string.mf_error_mandate_limit, ValueFormatter.format(mandate.amount))
                else -> null
            }
        }
    }
}
