package model

/** The bank account a SIP is paid from, by its [code] (the account number as the form shows it). */
data class SipAccount(val code: String)
