package razorpaytrans

import android.content.Intent
import events.RazorPayTransEvent
import io.reactivex.Observable

/** The account-opening checkout page as its presenter sees it. */
interface EKycRazorPayTransView {

    val paymentEvents: Observable<RazorPayTransEvent.PaymentStart>

    val resultEvents: Observable<RazorPayTransEvent.PaymentResult>

    fun onPaymentActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
