package drishti

/** Events of a step's inactivity timer. */
sealed class DrishtiEvent {

    /** The user did nothing on the step for the timer's whole delay. */
    object Timeout : DrishtiEvent()
}
