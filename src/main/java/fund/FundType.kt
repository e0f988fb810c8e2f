package fund

/** A scheme's asset class, as the scheme lists group them. */
enum class FundType {
    EQUITY, DEBT, HYBRID, OTHER
}
