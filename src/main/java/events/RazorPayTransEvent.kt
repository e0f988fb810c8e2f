package events

import io.reactivex.subjects.PublishSubject
import models.BillDeskResponse

/** What happens on the account-opening checkout page: a payment starts, and its result. */
sealed class RazorPayTransEvent {

    object PaymentStart : RazorPayTransEvent()

    class PaymentResult(val response: BillDeskResponse, val source: String) : RazorPayTransEvent()

    companion object {
        fun create(): PublishSubject<RazorPayTransEvent> = PublishSubject.create()
    }
}
