package la0

/** An equity scheme's market-cap class on the mutual-fund filter sheet. */
class FundCapInput(title: String, value: String) : SelectableOption(title, value)
