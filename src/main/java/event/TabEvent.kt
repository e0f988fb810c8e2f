package event

/** A tab of the index-only custom strategy screen was picked. */
class TabEvent
