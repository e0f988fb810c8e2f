package models

/** The server's answer to a pay-in status call. */
data class UserManager(val transactionDetail: UpdateTransactionDetail)
