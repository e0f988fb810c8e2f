package purchasedata

/** The account a purchase pays from, as the form shows it ([title]: bank and account number). */
data class BeneficiaryDetails(val title: String)
