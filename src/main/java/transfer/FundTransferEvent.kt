package transfer

/**
 * What the older funding step and its scheme sheet tell the step's presenter: the page is set up,
 * a scheme's details are asked for, the amount, a dismissal or a skip from the sheet, the amount is
 * accepted, the transfer is paid, and the state was shown again.
 */
sealed class FundTransferEvent {
    /**
     * The scheme the sheet describes: its detail texts and its own joint-holding text. A scheme
     * without them shows dashes.
     */
    class OfferDialogData(details: SchemeDetailTexts?, scheme: SchemeJointText?) : FundTransferEvent() {
        val details: SchemeDetailTexts = details ?: SchemeDetailTexts(null, null, null, null, null, null, null)
        val scheme: SchemeJointText = scheme ?: SchemeJointText(null)
    }

    class AmountEntered(val amount: String) : FundTransferEvent()
    class DialogDismissed(val amount: String) : FundTransferEvent()
    object SkipClicked : FundTransferEvent()
    object ScreenInit : FundTransferEvent()
    object ProceedClicked : FundTransferEvent()
    object PaymentSuccess : FundTransferEvent()
    object StatusRefresh : FundTransferEvent()
}
