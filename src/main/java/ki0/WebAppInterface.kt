package ki0

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What the partner's web app calls on the app (as `InvestorApp.<name>(…)`); each call runs on the main thread. */
class WebAppInterface(private val view: TejiMandiView) {

    private val main = Handler(Looper.getMainLooper())

    /** Reach the broker by [type] ("Call" or "Email") at [value]. */
    @JavascriptInterface
    fun openContact(type: String, value: String) {
        main.post { view.openContact(type, value) }
    }
}
