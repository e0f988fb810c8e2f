package screen

/** How the host lays out its action bar while a page shows: hidden for a full-screen page. */
data class ScreenConfig(val isFullScreen: Boolean = false) {

    companion object {
        fun create() = ScreenConfig()
    }
}
