package presentation

import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import model.AssetItemData
import model.AssetSummary
import model.MovingAverageBinding
import uistate.UiState

/**
 * Loads the customer's alternate assets when attached, on a pull and on a refresh event: one tab a
 * kind ("All" first) with its count, and the assets of the kind whose tab was picked with their
 * totals, again whenever another tab is picked.
 */
class AlternateAssetPresenter @Inject constructor(
    private val view: AlternateAssetView,
    private val repository: PortfolioRepository
) {

    private val disposables = CompositeDisposable()
    private var assets: List<AssetItemData> = emptyList()
    private var picked: MovingAverageBinding? = null

    fun attach() {
        disposables.clear()
        Observable.merge(Observable.just(Unit), view.getRefreshEvents(), view.getEventStream().map { })
            .switchMap { repository.alternateAssets().asUiState() }
            .subscribe { state ->
                val model: UiState<Pair<AssetSummary, List<MovingAverageBinding>>> = when (state) {
                    is UiState.SuccessState -> UiState.SuccessState(summarize(state.data.also { assets = it }, picked))
                    is UiState.ErrorState -> UiState.ErrorState(state.error)
                    else -> UiState.LoadingState
                }
                view.renderUiModel(model, picked)
            }
            .addTo(disposables)
        view.getTabSelections()
            .subscribe {
                picked = it.kind
                view.renderUiModel(UiState.SuccessState(summarize(assets, picked)), picked)
            }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        /**
         * The assets of the kind [picked] (all for none, All or a kind no longer held) with their
         * totals, and the kinds of all the assets with their counts.
         */
        fun summarize(assets: List<AssetItemData>, picked: MovingAverageBinding?): Pair<AssetSummary, List<MovingAverageBinding>> {
            val shown = assets.filter { it.type == picked?.type }.ifEmpty { assets }
            val invested = shown.sumOf { it.invested }
            val current = shown.sumOf { it.currentValue }
            val gain = current - invested
            val overview = AssetSummary.Overview(invested, current, gain, if (invested == 0.0) 0.0 else gain * 100 / invested)
            val kinds = listOf(MovingAverageBinding("All", assets.size)) +
                assets.groupBy { it.type }.map { (type, ofType) -> MovingAverageBinding(type, ofType.size) }
            return AssetSummary(shown, overview) to kinds
        }
    }
}
