package event

/** A result the index-only custom strategy screen hands back to its presenter. */
class ResultEvent
