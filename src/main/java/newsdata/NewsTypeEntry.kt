package newsdata

/** A news kind of the company and how many stories it has. */
class NewsTypeEntry(val type: String, val count: Int)
