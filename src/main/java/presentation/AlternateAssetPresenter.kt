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

/**
 * Loads the customer's alternate assets when attached, on a pull and on a refresh event: the
 * assets, their totals, and one tab a kind ("All" first) with its count.
 */
class AlternateAssetPresenter @Inject constructor(
    private val view: AlternateAssetView,
    private val repository: PortfolioRepository
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        disposables.clear()
        Observable.merge(Observable.just(Unit), view.getRefreshEvents(), view.getEventStream().map { })
            .switchMap { repository.alternateAssets().map { summarize(it) }.asUiState() }
            .subscribe { view.renderUiModel(it, null) }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        fun summarize(assets: List<AssetItemData>): Pair<AssetSummary, List<MovingAverageBinding>> {
            val invested = assets.sumOf { it.invested }
            val current = assets.sumOf { it.currentValue }
            val gain = current - invested
            val overview = AssetSummary.Overview(invested, current, gain, if (invested == 0.0) 0.0 else gain * 100 / invested)
            val kinds = listOf(MovingAverageBinding("All", assets.size)) +
                assets.groupBy { it.type }.map { (type, ofType) -> MovingAverageBinding(type, ofType.size) }
            return AssetSummary(assets, overview) to kinds
        }
    }
}
