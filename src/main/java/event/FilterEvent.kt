package event

/** The index-only custom strategy screen's option filter changed. */
class FilterEvent
