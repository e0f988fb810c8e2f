package switchpreview

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import io.reactivex.Observable
import order.OrderResult
import uistate.UiState

/** The switch/STP/SWP preview as its presenter sees it. */
interface SwitchStpView {

    fun observeSubmitClicks(): Observable<Unit>

    fun renderRouteState(uiModel: UiState<OrderResult>)

    fun showPreview(data: PreviewInput)
}
