package curatedmvp

import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedPageInput
import curatedevent.CuratedEvent
import curatedmodel.CuratedFund
import curatedmodel.CuratedPortfolio
import curatedmodel.Dashboard
import curatedmodel.Mandate
import io.reactivex.Observable
import uistate.UiState

/** The curated portfolio page, as its presenter sees it. */
interface CuratedView {

    /** The portfolio shown. */
    var selectedOrder: CuratedFund?

    fun renderDashboard(uiModel: UiState<Dashboard>, positionToSelect: Int)

    fun renderFundDetail(uiModel: UiState<CuratedPortfolio>)

    fun renderMandates(uiModel: UiState<out List<Mandate>>)

    fun renderInvestState(uiModel: UiState<String>)

    fun showCuratedInput(input: CuratedPageInput)

    fun getOrderParams(): OrderParams

    fun getInputAmount(): Int

    /** Whether back may leave the page (no row of its lists is open). */
    fun canGoBack(): Boolean

    fun observeCuratedPageInput(): Observable<CuratedEvent.PageInput>

    fun observeOrderConfirmed(): Observable<CuratedEvent.OrderConfirmed>

    fun observeRefreshMandates(): Observable<CuratedEvent.RefreshMandates>

    fun observeFundSelected(): Observable<CuratedEvent.FundSelected>

    fun observeEditClicks(): Observable<Unit>

    fun observeAddFundClicks(): Observable<Unit>

    fun observeCreateMandateClicks(): Observable<Unit>

    fun observeInputChanges(): Observable<CuratedEvent.InputChanged>

    /** Invest Now clicks, each with whether an amount has been entered on the input page. */
    fun observeInvestNowClicks(): Observable<Boolean>

    fun observeInvestCancel(): Observable<CuratedEvent.InvestCancel>
}
