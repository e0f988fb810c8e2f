package ti0

/** One of the broker's circulars: its number, day, title and what it says. */
data class CircularItem(val id: String, val date: String, val title: String, val summary: String)
