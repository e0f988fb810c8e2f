package usermanager

/** Which app a lead opens its account from, as the account-opening server names it. */
fun resolveAppSource(isTraderApp: Boolean): String = if (isTraderApp) "TRADER" else "INVESTOR"
