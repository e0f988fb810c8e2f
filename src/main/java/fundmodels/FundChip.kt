package fundmodels

/** A suggested amount to add; only [selected] ones are offered. */
class FundChip(val amount: String, val selected: Boolean)
