package feedback

/** The answers to send, and how many questions the form asked. */
data class FeedbackItemsResult(val answers: List<FeedbackAnswer>, val totalQuestions: Int)
