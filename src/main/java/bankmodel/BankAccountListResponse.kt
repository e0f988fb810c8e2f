package bankmodel

/** The accounts a bank found for the lead. */
class BankAccountListResponse(val accounts: List<YesBankAccount>)
