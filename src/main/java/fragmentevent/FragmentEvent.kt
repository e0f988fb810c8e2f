package fragmentevent

/** A page's lifecycle as it tells it. */
sealed class FragmentEvent {

    /** The page's views are made. */
    object ViewCreated : FragmentEvent()
}
