package presenter

import analytics.AnalyticsEvents
import io.reactivex.Observable

/** The education card as its presenter sees it. */
interface EducationCardView {

    fun events(): Observable<AnalyticsEvents>

    fun backClicks(): Observable<Unit>

    fun youtubeClicks(): Observable<Unit>

    fun close()

    /** Whether the card closes itself once the user has opened its video. */
    fun allowsDismiss(): Boolean
}
