package ki0

import io.reactivex.Observable

/** The partner's web app page as its presenter sees it. */
interface TejiMandiView {

    /** The user asked to leave the web app (its home menu). */
    fun backEvents(): Observable<TejiMandiEvent.Back>

    fun closeEvents(): Observable<TejiMandiEvent.Close>

    /** The page's address and title arrived in its arguments. */
    fun closeEventsLoad(): Observable<TejiMandiEvent.LoadPage>

    fun emitBackEvent()

    fun loadPage(data: ExchangeItem)

    /** The web app asks to reach the broker by [contactType] ("Call" or "Email") at [contactValue]. */
    fun openContact(contactType: String, contactValue: String)
}
