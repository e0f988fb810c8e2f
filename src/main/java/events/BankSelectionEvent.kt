package events

import android.content.Intent
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.UpiPlatformItem
import io.reactivex.subjects.PublishSubject
import models.BillDeskResponse

/**
 * What happens on the account-opening fund transfer screens: the user's picks, the steps of a
 * payment and the results that come back. The screens, their sheets and their host share one
 * stream of these, so a bank picked in a sheet reaches the screen that opened it and an activity
 * result reaches the page that waits for it.
 */
sealed class BankSelectionEvent {

    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent) : BankSelectionEvent()

    /** A bank row tapped in the bank list. */
    class BankSelectionEventType(val bank: BanksItem) : BankSelectionEvent()

    /** The bank the bank list settled on. */
    class BankSelectedEvent(val bank: BanksItem) : BankSelectionEvent()

    /** The bank to pay from. */
    open class BankSelected(val bank: BanksItem) : BankSelectionEvent()

    /** The bank confirmed in the pay-by-bank sheet: the bank to pay from. */
    class BankConfirmedEvent(bank: BanksItem) : BankSelected(bank)

    class AmountSelected(val amount: Int) : BankSelectionEvent()

    class UpiPlatformSelected(val platform: UpiPlatformItem, val isOtherUpi: Boolean) : BankSelectionEvent()

    class NetBankingSelected(val bank: BanksItem) : BankSelectionEvent()

    object RequestToken : BankSelectionEvent()

    object LoadPaymentDetails : BankSelectionEvent()

    object CheckoutReady : BankSelectionEvent()

    object SubmitPayment : BankSelectionEvent()

    class OpenWebPayment(val data: String?, val source: String) : BankSelectionEvent()

    class RedirectWithParams(val params: String, val source: String) : BankSelectionEvent()

    class UpiIntentResult(val response: BillDeskResponse, val source: String) : BankSelectionEvent()

    /** The payment status page has its result and asks for the status. */
    object Loaded : BankSelectionEvent()

    companion object {
        private val stream: PublishSubject<BankSelectionEvent> = PublishSubject.create()

        fun create(): PublishSubject<BankSelectionEvent> = stream

        fun createSubject(): PublishSubject<BankSelectionEvent> = stream

        fun createRelay(): PublishSubject<BankSelectionEvent> = stream
    }
}
