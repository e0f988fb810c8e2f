package selection

/** An answer the lead chose on the feedback form: its question, its option and the option's text. */
data class SelectedOption(val questionId: String, val optionId: String, val value: String)
