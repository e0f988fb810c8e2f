package hr

import baseview.BaseView
import drishti.DrishtiEvent
import fundmodels.FundTransferResponse
import io.reactivex.Observable
import uistate.UiState

/** The older congratulations step, as its presenter drives it: the lead's funding entries and a skip. */
interface JetFundTransferView : BaseView {

    fun getClientCode(): String

    fun render(uiModel: UiState<FundTransferResponse>)

    fun observeEvents(): Observable<DrishtiEvent.CongratsScreen>

    fun skipClicks(): Observable<Unit>
}
