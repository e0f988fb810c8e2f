package la0

/** A scheme type (open ended, new fund offer) on the mutual-fund filter sheet. */
class SchemeTypeInput(title: String, value: String) : SelectableOption(title, value)
