package pinkassistdata

/** A help topic: what it covers and the address of its explainer, empty when it has none. */
data class PinkAssistTopic(val title: String, val description: String, val url: String)
