package nomineecore

/** A notice the server has for the lead on the nominee step. */
class InfoMessage(val title: String, val description: String)
