package model

/** One of the broker's bank accounts to transfer to. */
data class NeftBankAccount(
    val bankName: String,
    val accountNumber: String,
    val accountType: String,
    val ifscCode: String,
    val beneficiaryName: String
)
