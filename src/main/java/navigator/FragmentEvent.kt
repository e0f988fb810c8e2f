package navigator

/** Something a page tells its host. */
abstract class FragmentEvent
