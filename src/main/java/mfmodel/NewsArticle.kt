package mfmodel

/** One article on a scheme: its headline, date (yyyy-MM-dd) and source. */
class NewsArticle(val headline: String, val date: String, val source: String)
