package screen

import text.TextValue

/** How the host lays out its action bar while a page shows: hidden for a full-screen page. */
data class ScreenConfig(val isFullScreen: Boolean = false, val showBottomNavigation: Boolean = true, val showMenu: Boolean = true, val loginRequired: Boolean = false, val headerTitle: TextValue? = null) {

    /** This layout with the host's bottom navigation shown or not. */
    fun withFlag(showBottomNavigation: Boolean) = copy(showBottomNavigation = showBottomNavigation)

    companion object {
        val DEFAULT = ScreenConfig()

        val default get() = DEFAULT

        /** A page anyone may open. */
        val PUBLIC = ScreenConfig()

        /** A page for a logged-in user. */
        val AUTH_REQUIRED = ScreenConfig(loginRequired = true)

        fun create() = ScreenConfig()
    }
}
