package schemeoption

/** The options a scheme is offered in, e.g. "Growth" and "IDCW" (income distribution, the dividend option). */
data class SchemeOptions(val options: List<String>) {

    /** Whether the scheme pays dividends: it has an IDCW or dividend option. */
    fun hasDividend(): Boolean = options.any { it.equals("IDCW", true) || it.contains("dividend", true) }
}
