package investmf

/** A scheme category the advice page has a tab for: its [code] as the server names it, and its [name]. */
data class MfSchemeType(val code: String, val name: String) {
    override fun toString() = name
}
