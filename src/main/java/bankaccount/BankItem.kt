package bankaccount

/** A kind of bank proof a copy may be (cheque, statement, passbook). */
class BankItem(val id: String, val label: String)
