package screen

/** How the host lays out its action bar while a page shows: hidden for a full-screen page. */
data class ScreenConfig(val isFullScreen: Boolean = false, val showBottomNavigation: Boolean = true, val showMenu: Boolean = true) {

    companion object {
        val DEFAULT = ScreenConfig()

        fun create() = ScreenConfig()
    }
}
