package wk0

/** A web page to show: its id, its address, the referer an outside page wants and the user's page token. */
data class PageData(val pageId: String, val url: String, val referer: String = "", val token: String = "")
