package event

/** The index-only custom strategy screen's expiry list was opened or picked from. */
class ExpiryListEvent
