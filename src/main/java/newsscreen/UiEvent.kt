package newsscreen

import com.calrirex.mobile.news.detail.ScripData

/** What the user does on a news tab and its filter sheet. */
sealed class UiEvent {
    object Retry : UiEvent()

    object NotificationClick : UiEvent()

    /** The tab's news is asked for again. */
    open class Refresh : UiEvent()

    /** The filter sheet's choice was saved: the tab's news is asked for again with it. */
    object ApplyFilter : Refresh()

    object Back : UiEvent()

    /** A story about [scrip] was tapped. */
    data class ScripClick(val scrip: ScripData) : UiEvent()
}
