package h10

/** One section of a home page, by its [key], as the broker lists a page's sections. */
data class HomeSection(val key: String, val title: String)
