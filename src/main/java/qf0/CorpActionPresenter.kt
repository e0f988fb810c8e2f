package qf0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import jh0.BonusAction
import jh0.CorpActionState
import jh0.DividendAction
import jh0.RightsAction
import jh0.SplitAction
import quotedata.StockDetailRepository
import uistate.asUiStates

/**
 * Loads the page's kind of corporate action ([corpActionType]) of the scrip ([tradingSymbol]),
 * newest first. The column heads follow the kind: with no action of the kind, an empty action of
 * it stands for the heads.
 */
class CorpActionPresenter @Inject constructor(
    private val view: CorpActionView,
    private val repository: StockDetailRepository,
    @Named("tradingSymbol") private val tradingSymbol: String,
    @Named("corpActionType") private val corpActionType: String
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.corporateActions(tradingSymbol, corpActionType)
            .map { items -> CorpActionState(items.firstOrNull() ?: emptyAction(), items.sortedByDescending { it.exDate }) }
            .asUiStates().subscribe(view::renderState).addTo(disposables)
    }

    private fun emptyAction() = when (corpActionType) {
        "Dividend" -> DividendAction("", 0.0, "")
        "Split" -> SplitAction("", 0.0, 0.0)
        "Rights" -> RightsAction("", "", 0.0)
        else -> BonusAction("", "")
    }

    fun stop() = disposables.clear()
}
