package events

import android.content.Intent
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.fundtransfer.domain.clientBankDetails.UpiPlatformItem
import io.reactivex.subjects.PublishSubject
import models.BillDeskResponse

/**
 * What happens on the trading app's fund transfer screens: the user's picks, the steps of a
 * payment and the results that come back. The screens and their sheets share one stream of
 * these, so a bank picked in a sheet reaches the screen that opened it.
 */
sealed class BankListEvent {

    /** A bank row tapped in the bank list. */
    class Selected(val bank: BanksItem) : BankListEvent()

    /** The bank the bank list settled on. */
    class BankSelected(val bank: BanksItem) : BankListEvent()

    /** The bank to pay from by UPI. */
    open class UpiSubmitEvent(val bank: BanksItem) : BankListEvent()

    /** The bank confirmed in the pay-by-bank sheet: the bank to pay from by UPI. */
    class Confirmed(bank: BanksItem) : UpiSubmitEvent(bank)

    /** A bank tapped to pay from by net banking. */
    class BankSelectEvent(val bank: BanksItem) : BankListEvent()

    /** A UPI app tapped; with [verifyingUpi] the payment goes through it rather than a typed UPI id. */
    class VerifyUpiEvent(val platform: UpiPlatformItem, val verifyingUpi: Boolean) : BankListEvent()

    /** A suggested amount tapped. */
    class VpaEvent(val amount: Int) : BankListEvent()

    object GatewayEvent : BankListEvent()

    object UpiStatusEvent : BankListEvent()

    object FundTransferEvent : BankListEvent()

    object PaymentInitiateEvent : BankListEvent()

    class WebRedirectEvent(val data: String?, val source: String) : BankListEvent()

    class UpiPaymentEvent(val data: String, val source: String) : BankListEvent()

    class PaymentResultEvent(val data: BillDeskResponse, val source: String) : BankListEvent()

    /** The payment status page has its result and asks for the status. */
    object Load : BankListEvent()

    /** An activity result for the checkout page. */
    class Request(val requestCode: Int, val resultCode: Int, val data: Intent?) : BankListEvent()

    /** The checkout's result. */
    class Response(val bankPayment: BillDeskResponse, val source: String) : BankListEvent()

    companion object {
        private val stream: PublishSubject<BankListEvent> = PublishSubject.create()

        fun create(): PublishSubject<BankListEvent> = stream

        fun createSubject(): PublishSubject<BankListEvent> = stream
    }
}
