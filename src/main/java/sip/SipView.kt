/*
 * Lists what SipPresenter reads from the SIP form and what it tells the form to show: streams of
 * the customer's taps and edits, getters for the fields' current text and picks, and render calls
 * for each load's UiState. Most streams are RxJava 3, but rmCodeInputs is RxJava 2, so the
 * presenter keeps that subscription in a separate set.
 */
package sip

import events.SipUiEvent
import frequency.SwpFrequency
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import model.InstallmentData
import model.MandateItem
import model.SipData
import rm.RmDetails
import uistate.UiState
import java.util.Date

/** The SIP form as its presenter sees it: what the customer does and enters, and what it shows. */
interface SipView {
    fun otherDetailsVisibilityChanges(): Observable<Boolean>
    fun setOtherDetailsVisible(visible: Boolean)
    fun refreshEvents(): Observable<SipAction.Refresh>
    fun uiEvents(): PublishSubject<SipUiEvent>
    fun tenureMonthsValue(): Int
    fun availableDates(): List<Date>
    fun renderPrice(uiModel: UiState<Double>)
    fun paymentModeInfoClicks(): Observable<Unit>
    fun renderInstallments(uiModel: UiState<InstallmentData>)
    fun renderSipResult(uiModel: UiState<SipResult>)
    fun selectedRm(): RmDetails?
    fun setEndDate(endDate: String)
    /**
     * While this is true, the presenter leaves the end date alone.
     */
    fun isEndDateFocused(): Boolean
    fun tickerText(): String
    fun updateAmountPreview(amountText: String)
    /**
     * Emits the picked position; the presenter ignores negative values as no pick.
     */
    fun paymentModeChanges(): Observable<Int>
    fun setDates(dates: List<String>)
    fun updatePaymentModes(extended: Boolean)
    fun onValidTillCancelChanged(checked: Boolean)
    fun selectedFrequency(): SwpFrequency?
    fun selectedMandate(): MandateItem?
    fun validTillCancelChanges(): Observable<Boolean>
    fun setInstallmentNo(installmentNo: String)
    fun sipEvents(): Observable<SipUiEvent.Start>
    fun installmentSelections(): Observable<SipUiEvent.Installments>
    fun renderSummary(uiModel: UiState<SipData>)
    fun selectedPaymentMode(): String?
    fun updateInfoText(shouldBeHidden: Boolean)
    /**
     * Also parsed with DateFormats.dateFormat when the SIP starts, so its text must be in that
     * format.
     */
    fun startDateText(): String
    fun installmentText(): Observable<CharSequence>
    /**
     * Must hold a whole number for the end date to be worked out and for the SIP to start.
     */
    fun installmentNoText(): String
    fun startSipClicks(): Observable<Unit>
    fun enteredRmCode(): String
    fun installmentIdList(): List<Int>
    fun installmentCountValue(): Int
    fun maxInstallmentsValue(): Int
    fun rmCodeInputs(): io.reactivex.Observable<String>
    fun amountChanges(): Observable<CharSequence>
    fun isFirstInstallmentChecked(): Boolean
    fun addLabelClicks(): Observable<Unit>
    /**
     * The first value is skipped; each later value makes the presenter call
     * applyDefaultDates(false).
     */
    fun firstInstallmentChecks(): Observable<Boolean>
    fun applyDefaultDates(useAvailableDate: Boolean)
    fun renderMandates(uiModel: UiState<List<MandateItem>>)
    /**
     * Negative positions are ignored, as is any position while selectedFrequency is null.
     */
    fun frequencyChanges(): Observable<Int>
    fun amountText(): String
    fun startDateChanges(): Observable<CharSequence>
    fun endDateText(): String
    fun showInfo()
    fun endDateChanges(): Observable<CharSequence>
    fun priceTagText(): String
    fun paymentModeEfficiencyClicks(): Observable<Unit>
    fun isValidTillCancelChecked(): Boolean
    fun showSuccessDialog(messageObtained: String)
    fun mandateSelections(): Observable<SipAction.MandateClicked>
    fun mandateChanges(): Observable<Int>
    fun createMandateClicks(): Observable<Unit>
    fun renderRmDetails(uiModel: UiState<RmDetails>)
    fun renderMessage(uiModel: UiState<String>)
    fun addToAmount(amount: Int)
    fun showMessage(message: String)
}
