package feedback

/** One answer as the server takes it: the question, the option chosen and its text. */
data class FeedbackAnswer(val questionId: String, val optionId: String, val value: String)
