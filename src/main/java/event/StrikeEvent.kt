package event

/** The index-only custom strategy screen's strike was opened or picked. */
class StrikeEvent
