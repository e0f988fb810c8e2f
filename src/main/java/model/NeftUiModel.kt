package model

/** The broker's bank details for a transfer by NEFT or IMPS, with a note and the client's reference. */
data class NeftUiModel(
    val note: String,
    val userAccount: String,
    val headerTitle: String,
    val headerNote: String,
    val bankAccounts: List<NeftBankAccount>
) {
    val motiTitle: String get() = headerTitle

    val motiNote: String get() = headerNote
}
