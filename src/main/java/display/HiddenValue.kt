package display

/** A value the label-value row keeps out of sight: passing one hides the row. */
class HiddenValue
