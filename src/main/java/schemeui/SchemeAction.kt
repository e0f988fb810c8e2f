package schemeui

import io.reactivex.subjects.PublishSubject

/** What the funding step with plans tells its presenter. */
sealed class SchemeAction {
    object Init : SchemeAction()
    object AccountInfoLoaded : SchemeAction()
    object PaymentRetry : SchemeAction()
    object DocsUploaded : SchemeAction()
    object BrokerageClick : SchemeAction()
    object SchemeSelect : SchemeAction()
    object OnlineClick : SchemeAction()
    object NoPayment : SchemeAction()

    /** A broker's plan row was chosen: [key] among [items]. */
    class DpChange(val items: List<SchemeListItem>, val key: String) : SchemeAction()

    /** The plan [code] was chosen; its amount and tariffs are to load. */
    class AmountChanged(val code: String, val amount: String) : SchemeAction()

    /** The plan is kept with the [amount] to pay and the DP [dpTariff]. */
    class SubmitCheque(val amount: String, val dpTariff: String) : SchemeAction()
    class SubmitOnline(val amount: String, val segment: String, val sourceCode: String, val remarks: String) : SchemeAction()

    /** A cheque the lead pays with, to record ([mode] "CHEQUE"). */
    class ChequeApproved(val chequeNumber: String, val chequeDate: String, val amount: String, val segment: String, val mode: String) : SchemeAction()

    /** A cheque to send for approval. */
    class ChequeSubmit(val chequeNumber: String, val chequeDate: String, val amount: String, val segment: String) : SchemeAction()

    /** A cheque still pending ([status]) is asked about again. */
    class Retake(val chequeNumber: String, val chequeDate: String, val amount: String, val segment: String, val status: String) : SchemeAction()
    class BrokerSelected(val subBroker: String, val trader: String) : SchemeAction()

    companion object {
        fun create(): PublishSubject<SchemeAction> = PublishSubject.create()
    }
}
