/*
 * Defines the add-funds screen in four groups. The fifteen Observable methods send user actions
 * out, as BankListEvent subtypes or bare Unit clicks. The six on*Result methods take answers back,
 * each wrapped in UiState. The seven get and build methods return request data directly, and the
 * remaining six are commands to the screen.
 */
package presentation

import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.fundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.fundtransfer.domain.clientBankDetails.UpiPlatformItem
import customer.CustomerResponse
import events.BankListEvent
import gateway.GatewayConfig
import io.reactivex.Observable
import neft.NeftPayload
import payment.EncryptedRequest
import request.PaymentRequestBody
import transfer.FundTransferState
import uistate.UiState
import upi.BillVerify
import user.UserDetailsResponse
import verification.PaymentInfo

/**
 * The trading app's add-funds screen as its presenter sees it: the user's actions, what the calls
 * need from the screen, and the results it shows. Its companion holds the amount texts and the
 * UPI apps the screen knows.
 */
interface FundTransferView {

    fun gatewayEvents(): Observable<BankListEvent.GatewayEvent>
    fun upiStatusEvents(): Observable<BankListEvent.UpiStatusEvent>
    fun fundTransferEvents(): Observable<BankListEvent.FundTransferEvent>
    fun verifyUpiEvents(): Observable<BankListEvent.VerifyUpiEvent>
    fun paymentInitiateEvents(): Observable<BankListEvent.PaymentInitiateEvent>
    fun upiPaymentEvents(): Observable<BankListEvent.UpiPaymentEvent>
    fun amountChangeEvents(): Observable<BankListEvent.PaymentResultEvent>
    fun upiVpaEvents(): Observable<BankListEvent.VpaEvent>
    fun upiSubmitEvents(): Observable<BankListEvent.UpiSubmitEvent>
    fun bankSelectEvents(): Observable<BankListEvent.BankSelectEvent>
    fun upiBankClicks(): Observable<BankListEvent.WebRedirectEvent>
    /**
     * These three streams carry only the fact of a click, so any input for the call that follows
     * has to come from the screen itself, for instance through the getters below.
     */
    fun verifyButtonClicks(): Observable<Unit>
    fun neftClicks(): Observable<Unit>
    fun lastAddedClicks(): Observable<Unit>
    fun lastTransactionClicks(): Observable<Unit>

    /**
     * Each answer arrives as a UiState, and the screen has to handle both its success and its
     * error cases.
     */
    fun onGatewayResult(uiModel: UiState<GatewayConfig>)
    fun onCustomerResult(uiModel: UiState<CustomerResponse>)
    fun onUserDetailsResult(uiModel: UiState<UserDetailsResponse>)
    fun onStateResult(uiModel: UiState<FundTransferState>)
    fun onVpaVerifyResult(uiModel: UiState<BillVerify>)
    fun onPaymentResponse(uiModel: UiState<String>)

    /**
     * These return plain values, not streams, so each call must return a finished object built
     * from the screen's input at that moment.
     */
    fun getLastTransaction(): LasttransactionItem
    fun getVerifyRequest(): EncryptedRequest
    fun getUserDetails(): CustomerResponse
    fun getUpiVpa(): String
    fun buildPaymentParams(): PaymentInfo
    fun buildUpiRequest(): PaymentRequestBody
    fun buildNeftRequest(): NeftPayload

    fun restoreAmount()
    fun addAmount(amount: Int)
    fun onLastTransactionSelected(objLasttransactionItem: LasttransactionItem)
    fun onNetBankingSelected(objBanksItem: BanksItem)
    fun onUpiPlatformSelected(objUpiPlatformItem: UpiPlatformItem, verifyingUpi: Boolean)
    fun onUpiBankSelected(objBanksItem: BanksItem)

    /**
     * Each member only forwards to AmountFormats. amountFormat returns the companion itself, so
     * amountFormat.pattern() and amountPattern() give the same result.
     */
    companion object {
        fun amountPattern() = AmountFormats.amountPattern()

        val amountFormat get() = this

        fun pattern() = amountPattern()

        fun minMessage() = AmountFormats.minAmountMessage()
        // rangeMessage forwards to maxAmountMessage, maxMessage to maxUpiAmountMessage,
        // errorMessage to upiAppNotInstalledMessage and inactiveMessage to
        // serviceUnavailableMessage.
        fun rangeMessage() = AmountFormats.maxAmountMessage()
        fun maxMessage() = AmountFormats.maxUpiAmountMessage()
        fun errorMessage() = AmountFormats.upiAppNotInstalledMessage()
        fun noBanksMessage() = AmountFormats.noBanksMessage()
        fun inactiveMessage() = AmountFormats.serviceUnavailableMessage()
        fun phonePePackage() = AmountFormats.phonePePackage()
        fun googlePayPackage() = AmountFormats.googlePayPackage()
    }
}
