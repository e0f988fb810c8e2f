package wk0

/** What a web page is opened by: a full address, or the id of one of the broker's pages. */
sealed class PageRequest {
    data class Url(val url: String) : PageRequest()
    data class Id(val id: String) : PageRequest()
}
