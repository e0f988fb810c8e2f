package bankmodel

import io.reactivex.subjects.PublishSubject

/**
 * What the bank step, its rows and its sheets tell its presenter: one bus carries them all and each
 * listener filters it by type.
 */
sealed class UiEvent {
    /** The IFSC field's search icon was tapped. */
    object SearchBankClick : UiEvent()

    /** The account is verified (by its bank or by an uploaded proof). */
    object VerifiedEvent : UiEvent()

    /** The step's answers are ready to be sent. */
    object SubmitBank : UiEvent()

    /** The typed account and IFSC passed the form's checks and go to the bank. */
    object ValidateIfsc : UiEvent()

    /** A bank account search on the device came back; the search is asked again. */
    object ResultRetry : UiEvent()

    /** The lead consented to SMS, so its bank may find its accounts. */
    object SmsConsentConfirmed : UiEvent()

    /** A bank was chosen from the list of banks that can find the lead's accounts. */
    object BankChosen : UiEvent()

    /** A found account was taken into the form. */
    object BankSelected : UiEvent()

    /** The found accounts are asked for again. */
    object FetchAccounts : UiEvent()

    /** The lead's bank can find its accounts. */
    object UploadStatus : UiEvent()

    /** The lead leaves the account search for the typed form. */
    object Back : UiEvent()

    /** The lead edits the bank details again. */
    object BankEdit : UiEvent()

    /** A found account's row was tapped. */
    class SelectBank(val account: YesBankAccount) : UiEvent()

    /** A branch was picked in the IFSC search. */
    class IfscSearch(val data: IfscSearchData) : UiEvent()

    /** A branch row was tapped in the IFSC search's results. */
    class SearchResults(val data: IfscSearchData) : UiEvent()

    class BankNameChanged(val bankName: String) : UiEvent()

    class PanChanged(val pan: String) : UiEvent()

    /** A kind of bank proof was tapped in the proof sheet. */
    class ProofAction(val id: String, val selected: Boolean, val position: Int, val data: List<cr.ProofEntry>) : UiEvent()

    /** The proof sheet ends with a picked copy of the chosen kind. */
    class ProofSelected(val uri: String, val label: String) : UiEvent()

    companion object {
        fun create(): PublishSubject<UiEvent> = PublishSubject.create()
    }
}
