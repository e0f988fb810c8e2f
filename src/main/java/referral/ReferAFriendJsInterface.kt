package referral

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What the refer-and-earn page calls on the app (as `InvestorApp.<name>(…)`); each call runs on the main thread. */
class ReferAFriendJsInterface(private val actions: ReferAFriendActions) {

    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun shareReferral(mode: String, message: String, body: String) {
        main.post { actions.shareReferral(mode, message, body) }
    }

    @JavascriptInterface
    fun selectContacts() {
        main.post { actions.requestContactsAccess() }
    }
}
