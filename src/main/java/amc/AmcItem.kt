package amc

/** An asset management company (AMC) as a drop-down lists it: its code and the name shown. */
data class AmcItem(val code: String, val name: String) {
    override fun toString() = name
}
