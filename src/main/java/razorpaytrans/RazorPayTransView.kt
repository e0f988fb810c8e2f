package razorpaytrans

import android.content.Intent
import events.BankListEvent
import io.reactivex.Observable

/** The trading checkout page as its presenter sees it. */
interface RazorPayTransView {

    fun observeRequests(): Observable<BankListEvent.Request>

    fun observeResponses(): Observable<BankListEvent.Response>

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
