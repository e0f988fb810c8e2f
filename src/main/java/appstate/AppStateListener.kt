package appstate

/** Told when the app goes to the background and comes back. */
interface AppStateListener {
    fun onAppBackground()
    fun onAppForeground()
}
