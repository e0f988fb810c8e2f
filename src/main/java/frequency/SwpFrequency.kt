package frequency

/** How often a SIP instalment falls: its [name] as the form lists it and the months between two instalments. */
data class SwpFrequency(val name: String, val code: String, val monthStep: Int) {

    override fun toString() = name
}
