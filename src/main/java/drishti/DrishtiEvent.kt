package drishti

/** Events of a step's inactivity timer. */
sealed class DrishtiEvent {

    /** The user did nothing on the step for the timer's whole delay. */
    object Timeout : DrishtiEvent()

    /** An item of the older last step was looked at. */
    object Item : DrishtiEvent()

    /** The older congratulations step was looked at. */
    object CongratsScreen : DrishtiEvent()

    /** The older offer step's page was loaded. */
    object PageLoaded : DrishtiEvent()

    /** The older bank step's screen was looked at. */
    object ScreenEvent : DrishtiEvent()
}
