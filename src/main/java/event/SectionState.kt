package event

/** Which section of the index-only custom strategy screen is open. */
class SectionState
