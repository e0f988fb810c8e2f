/*
 * Connects the peer comparison tab's streams to the repository and the navigator. start subscribes
 * to peer picks and company selections and, only while the view's section is empty, to one
 * combined first load of the scrip with its peers. dispose drops every subscription.
 */
package eg0

import androidx.core.os.bundleOf
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import screen.ScreenNavigator
import uistate.asUiStates

/**
 * Loads the scrip ([tradeSymbol]) with its peers once, then the peer the user picks (the latest
 * pick wins); a company selected opens its quote.
 */
class PeerComparisonPresenter @Inject constructor(
    private val view: PeerComparisonView,
    private val repository: StockDetailRepository,
    private val navigator: ScreenNavigator,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun start() {
        // Clearing first keeps a repeated start from leaving the earlier subscriptions running
        // alongside the new ones.
        disposables.clear()
        // switchMap drops the load for an earlier pick once a newer Refresh arrives, so only the
        // latest pick's data reaches the view.
        view.observeRefreshEvents().switchMap { repository.peerComparison(it.peer.tradeSymbol).asUiStates() }
            .subscribe(view::onPeerDataChanged).addTo(disposables)
        view.observeSymbolSelections().subscribe {
            navigator.openScreen(QUOTE_PAGE, bundleOf("exchangeCode" to it.scrip.exchangeCode, "scripCode" to it.scrip.scripCode))
        }.addTo(disposables)
        if (view.isSectionEmpty()) {
            // zip emits once both loads have answered, pairing the comparison with the peer list.
            Observable.zip(repository.peerComparison(tradeSymbol), repository.peers(tradeSymbol)) { data, peers -> data to peers }
                .asUiStates().subscribe(view::onPeerUiModelChanged).addTo(disposables)
        }
    }

    fun dispose() = disposables.clear()

    companion object {
        const val QUOTE_PAGE = "quote"
    }
}
