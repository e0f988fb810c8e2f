package redeemdata

/** The account a payout goes to, as the form shows it: bank and account number. */
data class TabDetails(val label: String)
