package events

/** A tab's lifecycle as its presenter hears it. */
sealed class FragmentEvent {

    /** The tab is on screen again: it shows its latest figures. */
    object Resumed : FragmentEvent()
}
