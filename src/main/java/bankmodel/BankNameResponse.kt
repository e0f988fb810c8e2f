package bankmodel

/** A bank name the server found, with the PAN it holds the account under. */
class BankNameResponse(val bankName: String?, val pan: String?)
