package operational

import com.jakewharton.rxbinding4.InitialValueObservable
import uistate.UiState

/** The operational reports pager as its presenter sees it: the agreement box and what became of it. */
interface OperationalReportPagerView {
    val agreementChanges: InitialValueObservable<Boolean>
    fun onConsentState(uiModel: UiState<Boolean>)
    fun onPrimaryState(uiModel: UiState<String>)
}
