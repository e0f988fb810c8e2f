package feedback

/** The feedback form the server asks the new client to fill. */
class FeedbackForm(val questions: List<FeedbackQuestion>?)
