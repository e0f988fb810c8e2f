package presentation

/** What the mandate form's dialogs tell its presenter. */
sealed class MandateAction {

    /** The customer confirmed that [names] match the bank's records. */
    class HolderConfirmed(val names: HolderNameResult) : MandateAction()

    /** The customer acknowledged the registered mandate. */
    object Create : MandateAction()
}
