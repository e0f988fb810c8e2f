/*
 * Declares the contract between the add-funds screen and its presenter. The screen exposes its
 * clicks and selections as Observables. It answers the presenter's queries and request builders
 * from its current input. It receives each load or submit outcome as a UiState.
 */
package presentation

import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.UpiPlatformItem
import events.BankSelectionEvent
import gateway.GatewayConfig
import io.reactivex.Observable
import neft.NeftPayload
import payment.EncryptedRequest
import payment.PaymentDetails
import request.PaymentRequestBody
import uistate.UiState
import upi.BillVerify
import verification.PaymentInfo
import verification.VerifiedVpa
import vpa.VpaConfig
import vpa.VpaDetails

/**
 * The account-opening add-funds screen as its presenter sees it: the user's actions, what the
 * calls need from the screen, and the results it shows. Its companion holds the amount texts and
 * the UPI apps the screen knows.
 */
interface AmountFormats {

    /**
     * These read what the user has entered or picked on the screen at the moment of the call.
     */
    fun getVpaDetails(): VpaDetails
    fun getUpiVpa(): String
    fun getLastTransaction(): LasttransactionItem

    /**
     * Each stream emits one item per user action or screen result, and the presenter subscribes to
     * them.
     */
    fun observeNeftClicks(): Observable<Unit>
    fun observeLastAddedClicks(): Observable<Unit>
    fun observeLastContainerClicks(): Observable<Unit>
    fun observeVerifyClicks(): Observable<Unit>
    fun observeRequestToken(): Observable<BankSelectionEvent.RequestToken>
    fun observeLoadPaymentDetails(): Observable<BankSelectionEvent.LoadPaymentDetails>
    fun observeOpenWebPayment(): Observable<BankSelectionEvent.OpenWebPayment>
    fun observeRedirectWithParams(): Observable<BankSelectionEvent.RedirectWithParams>
    fun observeUpiIntentResult(): Observable<BankSelectionEvent.UpiIntentResult>
    fun observeUpiPlatformSelected(): Observable<BankSelectionEvent.UpiPlatformSelected>
    fun observeBankSelected(): Observable<BankSelectionEvent.BankSelected>
    fun observeAmountSelected(): Observable<BankSelectionEvent.AmountSelected>
    fun observeSubmitPayment(): Observable<BankSelectionEvent.SubmitPayment>
    fun observeNetBankingSelected(): Observable<BankSelectionEvent.NetBankingSelected>
    fun observeCheckoutReady(): Observable<BankSelectionEvent.CheckoutReady>

    /**
     * Each of these receives a UiState, so one method handles the loading, error and success of
     * its call.
     */
    fun onGatewayConfigLoaded(uiModel: UiState<GatewayConfig>)
    fun onVpaConfigLoaded(uiModel: UiState<VerifiedVpa>)
    fun onPaymentDetailsLoaded(uiModel: UiState<PaymentDetails>)
    fun onVpaResult(uiModel: UiState<VpaConfig>)
    fun onUpiVerified(uiModel: UiState<BillVerify>)
    fun onUpiPaymentResult(uiModel: UiState<String>)

    /**
     * These build request bodies from the screen's current fields.
     */
    fun buildPaymentInfo(): PaymentInfo
    fun buildPaymentRequest(): PaymentRequestBody
    fun buildNeftRequest(): NeftPayload
    fun buildPaymentRequestBody(): EncryptedRequest

    /**
     * These update the screen for a picked past transaction, UPI app or bank.
     */
    fun onLastTransactionSelected(objLasttransactionItem: LasttransactionItem)
    fun onUpiAppSelected(objUpiPlatformItem: UpiPlatformItem, isOtherUpi: Boolean)
    fun onUpiBankSelected(objBanksItem: BanksItem)
    fun onNetBankingSelected(objBanksItem: BanksItem)
    fun adjustAmount(i: Int)
    fun restoreAmount()

    /**
     * Holds only fixed texts and the amount pattern. As a DecimalFormat pattern it shows 12345.678
     * as 12,345.68 and 1000 as 1,000.
     */
    companion object {
        /** Amounts are shown with grouping and at most two decimals. */
        fun amountPattern() = "#,##0.##"

        // Each read returns the companion object itself.
        val DEFAULT get() = this

        // Returns the same pattern as amountPattern().
        fun pattern() = amountPattern()

        // These limit texts carry no figure of their own.
        fun minAmountMessage() = "The least you can add is"
        fun maxAmountMessage() = "The most you can add is"
        fun maxUpiAmountMessage() = "The most you can add by UPI is"
        fun upiAppNotInstalledMessage() = "This UPI app is not installed on your phone."
        fun noBanksMessage() = "No bank account is linked to your account."
        fun serviceUnavailableMessage() = "Adding funds is not available just now. Please try again later."

        /** The packages of the two UPI apps the screen knows by name; here the UPI stand-ins' packages. */
        fun phonePePackage() = "upi.standin.first"
        fun googlePayPackage() = "upi.standin.second"
    }
}
