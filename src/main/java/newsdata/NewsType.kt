package newsdata

/** A kind of news about a company, as the server names it ([code]). */
class NewsType(val code: String)
