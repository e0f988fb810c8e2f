package la0

/** An asset class (equity, debt, hybrid) on the mutual-fund filter sheet. */
class FundTypeInput(title: String, value: String) : SelectableOption(title, value)
