package labels

/** What the older PAN step's Aadhaar-seeding dialog answers: the lead chose to seed, with the dialog's data. */
sealed class FinancialTypeLabels {
    class Selected(val data: String) : FinancialTypeLabels()
}
