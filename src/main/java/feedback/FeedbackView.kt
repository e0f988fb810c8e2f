/*
 * The presenter reads the page's clicks and selections as streams, pulls its field values on
 * demand, and pushes UiState results back to render.
 */
package feedback

import en.OtherDetailsAction
import io.reactivex.Observable
import uistate.UiState

/** The older onboarding's feedback page as its presenter sees it. */
interface FeedbackView {
    fun currentClientCode(): String
    fun renderFeedbackForm(uiModel: UiState<FeedbackForm>)
    fun renderSubmitResult(uiModel: UiState<String>)
    fun doneEvents(): Observable<OtherDetailsAction.Done>
    fun selectedEvents(): Observable<FeedbackUiEvent.SELECTED>
    fun submittedEvents(): Observable<FeedbackUiEvent.SUBMITTED>
    fun skipClicks(): Observable<Unit>
    fun submitClicks(): Observable<Unit>
    /**
     * The answers gathered so far and the question count, read when submit is clicked.
     */
    fun feedbackResult(): FeedbackItemsResult
    /**
     * Receives the result of closing the feedback step, whether it followed a submit or a skip.
     */
    fun handleOtherDetailsResult(uiModel: UiState<String>)
    fun updateSelection(strSelectionOption: String, questionId: Int, optionId: Int, sequence: Int, value: Boolean, locked: Boolean)
}
