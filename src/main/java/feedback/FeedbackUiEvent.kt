package feedback

/** What the feedback form's rows and its submit report. */
sealed class FeedbackUiEvent {

    /**
     * An answer ticked or unticked. As the form's updateSelection takes them, [questionId] holds
     * the option's id and [optionId] the question's; [sequence] is the question's place in the form.
     */
    class SELECTED(
        val strSelectionOption: String,
        val questionId: Int,
        val optionId: Int,
        val sequence: Int,
        val value: Boolean,
        val locked: Boolean
    ) : FeedbackUiEvent()

    /** The server took the answers. */
    object SUBMITTED : FeedbackUiEvent()
}
