package transfer

/** What the older funding step's scheme sheet tells the step: the amount, a dismissal or a skip. */
sealed class FundTransferEvent {
    /** The scheme the sheet describes: its detail texts and its own joint-holding text. */
    class OfferDialogData(val details: SchemeDetailTexts, val scheme: SchemeJointText)

    class AmountEntered(val amount: String) : FundTransferEvent()
    class DialogDismissed(val amount: String) : FundTransferEvent()
    object SkipClicked : FundTransferEvent()
}
