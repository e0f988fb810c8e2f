package mh0

/** A group of key ratios, as the server names it ([value]). */
enum class KeyRatioTab(val value: String) {
    VALUATION("Valuation"),
    PROFITABILITY("Profitability"),
    GROWTH("Growth")
}
