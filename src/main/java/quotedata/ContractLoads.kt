package quotedata

import chart.ChartPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import scrip.Scrip2
import th0.QuoteDetail
import uistate.UiState
import uistate.asUiStates

/**
 * A derivative tab's loads of the contract its pickers name: the details and the price line of
 * one contract at a time; a contract already shown is not loaded again, and picking another ends
 * the loads of the last.
 */
class ContractLoads(
    private val repository: QuoteRepository,
    private val onDetail: (UiState<QuoteDetail>) -> Unit,
    private val onTrend: (UiState<List<ChartPoint>>) -> Unit
) {
    private var shown: Scrip2? = null
    private var loads: Disposable? = null

    fun load(contract: Scrip2?) {
        if (contract == null || contract == shown) return
        shown = contract
        loads?.dispose()
        loads = CompositeDisposable(
            repository.detail(contract).asUiStates().subscribe(onDetail),
            repository.trendLine(contract).asUiStates().subscribe(onTrend)
        )
    }

    fun clear() {
        loads?.dispose()
        shown = null
    }
}
