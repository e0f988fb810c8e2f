package transfer

import analytics.AnalyticsEvents
import io.reactivex.Observable

/** The add-funds payment screen as its presenter and the payment page's bridge see it. */
interface FundamentalSection {
    fun getToken(): String?
    fun onPaymentResult(message: String, amount: String)
    fun getCancelClicks(): Observable<Unit>
    fun getStateStream(): Observable<AnalyticsEvents>
    fun dismissDialog()
    fun allowBackPress(): Boolean
}
