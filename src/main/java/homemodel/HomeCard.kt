package homemodel

/** One card of a home section: its title, a line under it and the page it opens. */
data class HomeCard(val title: String, val subtitle: String, val pageId: String)
