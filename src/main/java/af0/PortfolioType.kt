package af0

/** Whose portfolio is shown: the customer's own or the corporate account's; [code] as the server names it. */
enum class PortfolioType(val code: String) {
    INDIVIDUAL("individual"),
    CORPORATE("corporate")
}
