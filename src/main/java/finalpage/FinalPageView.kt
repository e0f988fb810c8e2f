package finalpage

import baseview.BaseView
import drishti.DrishtiEvent
import io.reactivex.Observable
import uistate.UiState

/** The older last onboarding step, as its presenter drives it. */
interface FinalPageView : BaseView {

    fun getSkipClicks(): Observable<Unit>

    fun getDownloadClicks(): Observable<Unit>

    fun getEducationClicks(): Observable<Unit>

    fun getAppDownloadClicks(): Observable<Unit>

    fun getFeedbackClicks(): Observable<Unit>

    fun getClientCode(): String

    /** The step's end: a success carries the client code the account was opened under. */
    fun renderUiModel(uiModel: UiState<String>)

    fun getDrishtiEvents(): Observable<DrishtiEvent.Item>
}
