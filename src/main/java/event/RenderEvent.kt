package event

/** The index-only custom strategy screen asks for its content to be drawn again. */
class RenderEvent
