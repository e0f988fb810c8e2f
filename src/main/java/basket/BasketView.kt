/*
 * Declares the curated-basket page as its presenter sees it. Getters read the page's current input
 * (selected baskets, quantity text, basket value, ledger), Rx streams carry clicks, dialog answers
 * and fund results, and show or render calls take results back as UiState wrappers.
 */
package basket

import basketdetail.BasketDetail
import basketui.BasketSummary
import fund.FundResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import model.FundamentalSection
import uistate.UiState

/** The curated-basket page as its presenter sees it. */
interface BasketView {
    fun getSelectedBaskets(): List<BasketItem>
    fun showFundTransferSuccess(msg: String)
    fun onSurveillanceClicked()
    fun requestRefresh()
    fun isRestricted(): Boolean
    fun getQuantityText(): String
    fun getBasketValue(): Float
    fun setBasketValue(value: Float)
    fun getAvailableLedger(): Double
    fun hasSurveillanceItems(): Boolean
    fun showSurveillance()
    fun showAddFundConfirmation()
    fun showMessage(message: String)
    fun observeBuyClicks(): Observable<Unit>
    fun observeAddFundClicks(): Observable<Unit>
    fun observeFundResults(): Observable<FundResult.Success>
    fun observeAddFund(): Observable<BasketAction.AddFund>
    fun observeFundTransfer(): Observable<Unit>
    fun observeSurveillanceResult(): Observable<Boolean>
    fun observePdf(): Observable<BasketAction.Pdf>
    fun observeRefresh(): Observable<BasketAction.Refresh>
    fun observeSurveillance(): Observable<BasketAction.Surveillance>
    fun qtyTextChanges(): Observable<CharSequence>
    fun observeSelections(): Observable<List<@JvmSuppressWildcards BasketItem>>
    /**
     * Unlike the other streams, this returns the subject itself, so a holder can both push
     * FundResult values into it and subscribe to them.
     */
    fun getFundSubject(): PublishSubject<FundResult>
    fun emitBaskets()
    fun setShowSuccessOnResume(value: Boolean)
    fun renderBasket(ui: UiState<BasketDetail>)
    /**
     * The state nests as ((detail, summary), section): the inner pair holds the basket and its
     * summary, and the outer pair adds the FundamentalSection.
     */
    fun renderBasketSummary(ui: UiState<Pair<Pair<BasketDetail, BasketSummary>, FundamentalSection>>)
    fun renderLedger(ui: UiState<Double>)
    fun renderMessage(ui: UiState<String>)
}
