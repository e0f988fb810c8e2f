/*
 * Declares the page side of the older offer step: the tap and event streams JetOfferPresenter
 * subscribes to in loadOffer, the getters it reads at the moment a submit fires, and the show
 * methods that receive each server call's result wrapped in UiState.
 */
package jetoffer

import baseview.BaseView
import drishti.DrishtiEvent
import fundmodels.FundStatus
import io.reactivex.Observable
import uistate.UiState

/** The older offer step, as its presenter drives it. */
interface JetOfferView : BaseView {

    fun initEvents(): Observable<JetOfferEvent.Init>

    fun paymentCompletedEvents(): Observable<JetOfferEvent.PaymentCompleted>

    fun pageLoadedEvents(): Observable<DrishtiEvent.PageLoaded>

    fun showStatus(uiModel: UiState<String>)

    fun accountDownloadClicks(): Observable<Unit>

    fun showOfferUi(uiModel: UiState<OfferUiModel>)

    fun submitClicks(): Observable<Unit>

    fun skipClicks(): Observable<Unit>

    fun fundTransferClicks(): Observable<Unit>

    fun userNameWithSuffix(): Pair<String, String>

    fun fiveThousandClicks(): Observable<Unit>

    fun thousandClicks(): Observable<Unit>

    fun tenThousandClicks(): Observable<Unit>

    fun getClientCode(): String

    fun getAmountValue(): String

    fun getOfferCode(): String

    /**
     * Each amount button calls this with 1000, 5000 or 10000.
     */
    fun addAmount(amount: Int)

    fun onPaymentResult(uiModel: UiState<FundStatus>)
}
