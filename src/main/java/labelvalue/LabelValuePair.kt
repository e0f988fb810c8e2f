package labelvalue

/** A label and its value handed to a label-value row as one piece. */
class LabelValuePair
