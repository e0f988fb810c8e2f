package feedback

/** One answer a feedback question offers; [checked] while the lead has it chosen. */
class FeedbackOption(val id: Int, val text: String, var checked: Boolean = false)
