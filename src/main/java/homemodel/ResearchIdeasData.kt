package homemodel

/** The research ideas section: every idea; a tab shows those of its horizon, "All" every one. */
data class ResearchIdeasData(val ideas: List<ResearchIdea> = emptyList())
