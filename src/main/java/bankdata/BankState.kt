package bankdata

/** The banks a purchase can be paid from. */
data class BankState(val accounts: List<String>)
