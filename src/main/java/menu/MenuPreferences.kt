package menu

import android.content.SharedPreferences
import com.calrirex.mobile.core.PageRegistry

/** The user's menu choices kept on the device: the page the app opens on and the bottom menu's items. */
object MenuPreferences {

    private const val STARTUP_SCREEN = "startupScreen"
    private const val BOTTOM_MENU = "bottomMenuKeys"

    /** The page id the app opens on; the home page until the user picks another. */
    fun getStartupScreen(pref: SharedPreferences): String = pref.getString(STARTUP_SCREEN, null) ?: PageRegistry.HOME

    /** Keeps [pageId] as the page the app opens on; none means the home page. */
    fun keepStartupScreen(pref: SharedPreferences, pageId: String?) = pref.edit().putString(STARTUP_SCREEN, pageId).apply()

    /** Keeps the keys of the [menus] the user picked as the bottom menu's items. */
    fun save(pref: SharedPreferences, menus: List<MenuItemDto>) = keep(pref, menus.filter { it.isSelected }.map { it.code })

    /** Keeps the keys [codes] as the bottom menu's items, in their order. */
    fun keep(pref: SharedPreferences, codes: List<String>) {
        pref.edit().putString(BOTTOM_MENU, codes.joinToString(",")).apply()
    }

    /** The keys of the bottom-menu items the user picked, in order; none until the user picks. */
    fun getBottomMenuKeys(pref: SharedPreferences): List<String> =
        pref.getString(BOTTOM_MENU, null)?.split(",")?.filter { it.isNotEmpty() }.orEmpty()
}
