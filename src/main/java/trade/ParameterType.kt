package trade

/** The trade parameter rows of a strategy page, known by their titles. */
enum class ParameterType(val title: String) {
    FUNDS_REQUIRED("Funds Required"),
    FUNDS_REQUIRED_RANGE("Funds Required (Min / Max)"),
    AVAILABLE_FUNDS("Available Funds"),
    BREAK_EVEN("Break Even"),
    RISK_REWARD("Risk : Reward"),
    ENTRY_PRICE("Entry Price"),
    ENTRY_SPREAD("Entry Spread");

    companion object {
        fun fromTitle(title: String): ParameterType? = values().firstOrNull { it.title == title }
    }
}
