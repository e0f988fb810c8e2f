package presentation

import android.os.Bundle
import io.reactivex.Observable
import webview.PaymentEvent

/** The web page screen as its presenter sees it: how its page ended, new arguments, and what went wrong. */
interface WebviewContract {
    fun updateArguments(args: Bundle)
    fun successEvents(): Observable<PaymentEvent.SuccessEvent>
    fun failureEvents(): Observable<PaymentEvent.FailureEvent>
    fun aadhaarSuccessEvents(): Observable<PaymentEvent.AadhaarSuccessEvent>
    fun submitClicks(): Observable<Unit>
    fun showError(error: Throwable)
}
