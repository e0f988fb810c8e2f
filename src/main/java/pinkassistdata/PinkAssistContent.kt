package pinkassistdata

/** The help page's topics. */
data class PinkAssistContent(val items: List<PinkAssistTopic>)
