package la0

/** A sub-category of the schemes other than equity on the mutual-fund filter sheet. */
class SubjectOption(title: String, value: String) : SelectableOption(title, value)
