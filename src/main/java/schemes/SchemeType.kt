package schemes

/** A scheme's asset class, as the new fund offers are grouped into tabs; [label] is the tab's text. */
enum class SchemeType(val label: String) {
    EQUITY("Equity"),
    DEBT("Debt"),
    HYBRID("Hybrid")
}
