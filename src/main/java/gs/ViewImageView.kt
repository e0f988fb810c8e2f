package gs

import analytics.AnalyticsEvents
import io.reactivex.Observable
import uistate.UiState

/** The uploaded-image viewer: its close clicks, the image it shows and its analytics events. */
interface ViewImageView {
    fun closeClicks(): Observable<Unit>
    fun render(uiModel: UiState<String>)
    fun close()
    fun handlesBack(): Boolean
    fun observeActions(): Observable<AnalyticsEvents>
}
