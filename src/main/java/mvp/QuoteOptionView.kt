/*
 * Declares the options quote tab. It offers picker streams of selected positions, tap streams,
 * getters for the picked exchange and expiry, and render methods that take UiState loads of the
 * quote, the contract detail and the trend line. Through QuoteCashListener it also takes on that
 * listener's members.
 */
package mvp

import chart.ChartPoint
import ef0.CashEvent
import ef0.QuoteCashListener
import io.reactivex.Observable
import models.OptionExchangeItem
import models.OptionExpiryItem
import models.QuoteData
import scrip.Scrip2
import th0.QuoteDetail
import uistate.UiState

/** The options quote tab as its presenter sees it. */
interface QuoteOptionView : QuoteCashListener {
    val cashUiEvents: Observable<CashEvent.DetailLoaded>
    /**
     * Each picker stream emits the selected position. The presenter shown drops negative values
     * before reading the selection.
     */
    val optionTypeSelections: Observable<Int>
    val strikeSelections: Observable<Int>
    val exchangeSelections: Observable<Int>
    val expirySelections: Observable<Int>
    val fullScreenClicks: Observable<Unit>
    val optionChainClicks: Observable<Unit>
    val chartClicks: Observable<Unit>
    fun isNonDefaultExchange(): Boolean
    /**
     * The nullable getters may return null, and the presenter acts only on non-null results.
     */
    fun getSelectedExchange(): OptionExchangeItem?
    fun getSelectedExpiry(): OptionExpiryItem?
    fun buildSelection(): Scrip2?
    fun screenTitle(): String
    fun changePercentValue(): Float
    fun renderQuote(uiModel: UiState<QuoteData>)
    fun onExchangeSelected(optionData: OptionExchangeItem)
    fun onExpirySelected(scripsItem: OptionExpiryItem)
    fun renderDetail(uiModel: UiState<QuoteDetail>)
    fun renderTrendLines(uiModel: UiState<List<ChartPoint>>)
}
