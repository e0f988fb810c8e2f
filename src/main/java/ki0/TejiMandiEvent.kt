package ki0

/** What happens on the partner's web app page. */
sealed class TejiMandiEvent {
    object Back : TejiMandiEvent()
    object Close : TejiMandiEvent()

    /** Open the page [args] names. */
    data class LoadPage(val args: PageArgs) : TejiMandiEvent()
}
