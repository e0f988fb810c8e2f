package event

/** The index-only custom strategy screen asks for its data to be loaded again. */
class UpdateEvent
