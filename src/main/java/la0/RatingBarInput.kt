package la0

/** A rating, in stars on the mutual-fund filter sheet. */
class RatingBarInput(title: String, value: String) : SelectableOption(title, value)
