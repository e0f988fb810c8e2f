package k00

/** A course was chosen: [text] is its id. */
class TextSelected(val text: String) : UiEvent()
