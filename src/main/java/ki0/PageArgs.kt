package ki0

/** What a web page is opened with. */
sealed class PageArgs {
    /** A page at [url] shown under [title]. */
    data class Params(val url: String, val title: String) : PageArgs()
}
