package scheme

/** A scheme of an AMC as the offline redemption's drop-down lists it: its code and the name shown. */
data class SchemeOption(val code: String, val name: String) {
    override fun toString() = name
}
