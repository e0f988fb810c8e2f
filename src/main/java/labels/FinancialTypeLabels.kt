package labels

/** What the older PAN step's Aadhaar-seeding dialog answers: the lead chose to seed, with the dialog's data. */
sealed class FinancialTypeLabels {
    class Selected(val data: String) : FinancialTypeLabels()
    /** The step's PAN or date of birth was typed, or a check of them came back (the step's arrows are looked up again). */
    class PanEntered(val pan: String) : FinancialTypeLabels()
    class DobEntered(val dob: String) : FinancialTypeLabels()
    object SubmitRequested : FinancialTypeLabels()
}
