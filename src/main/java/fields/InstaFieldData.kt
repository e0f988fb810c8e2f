package fields

/** A field of an option screen that is not offered: a labelled value field given one hides itself. */
class InstaFieldData
