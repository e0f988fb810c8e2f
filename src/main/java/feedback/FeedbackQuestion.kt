package feedback

/**
 * A question of the feedback form and its answers. [enabled] is false while another answer rules
 * it out; [locked] once its answer is kept.
 */
class FeedbackQuestion(
    val id: Int,
    val text: String,
    val options: List<FeedbackOption>,
    var locked: Boolean = false,
    var enabled: Boolean = true
)
