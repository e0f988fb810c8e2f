package navigator

import androidx.fragment.app.Fragment
import com.calrirex.ekycexpress.WebviewFragment
import com.calrirex.ekycexpress.jetlogin.jetsplash.JetSplashScreenFragment
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import javax.inject.Inject

/**
 * The account-opening pages by their page ids. The lead capture (splash, lead form, email) lives in
 * LoginActivity; every other page in CommonActivity.
 */
class FragmentResolver @Inject constructor() {

    private val loginPages: Map<String, () -> Fragment> = mapOf(
        JET_SPLASH to { JetSplashScreenFragment() },
        FragmentEntry.HOME to { EkycRegistrationFragment() },
        OTP_EMAIL to { EkycEmailFragment() }
    )

    private val commonPages: Map<String, () -> Fragment> = mapOf(
        WEBVIEW to { WebviewFragment() }
    )

    /** A new page for [pageId], or null when no page has that id. */
    fun resolve(pageId: String): Fragment? = (loginPages[pageId] ?: commonPages[pageId])?.invoke()

    /** Whether [pageId] is one of LoginActivity's pages. */
    fun isLoginPage(pageId: String) = pageId in loginPages

    companion object {
        const val JET_SPLASH = "jetsplash"
        const val OTP_EMAIL = "OTPEMAIL"
        const val WEBVIEW = "webview"
    }
}
