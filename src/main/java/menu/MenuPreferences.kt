package menu

import android.content.SharedPreferences
import com.calrirex.mobile.core.PageRegistry

/** The user's menu choices kept on the device: the page the app opens on. */
object MenuPreferences {

    private const val STARTUP_SCREEN = "startupScreen"

    /** The page id the app opens on; the home page until the user picks another. */
    fun getStartupScreen(pref: SharedPreferences): String = pref.getString(STARTUP_SCREEN, null) ?: PageRegistry.HOME
}
