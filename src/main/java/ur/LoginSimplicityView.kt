package ur

import io.reactivex.Observable

/** The older "login made simple" step: the lead's client code and its download and next clicks. */
interface LoginSimplicityView {
    fun getClientCode(): String
    fun getDownloadClicks(): Observable<Unit>
    fun getNextClicks(): Observable<Unit>
}
