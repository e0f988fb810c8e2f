package bankmodel

import bankaccount.BankAccountInfo
import bankaccount.BankItem

/** The lead's bank account and the kinds of proof a copy may be. */
class BankDetailsResponse(val accounts: List<BankAccountInfo>?, val proofDocuments: List<BankItem>?)
