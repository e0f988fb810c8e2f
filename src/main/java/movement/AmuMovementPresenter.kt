package movement

import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailApi
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.disposables.CompositeDisposable
import model.MovementItem
import schedulers.RxSchedulers
import javax.inject.Inject
import kotlin.math.roundToInt

/** Loads the scheme's assets under management by month, newest first, each with its change on the month before. */
class AmuMovementPresenter @Inject constructor(
    private val view: AmuMovementView,
    private val repository: MFQuoteDetailRepository
) {

    private val disposables = CompositeDisposable()

    fun load() {
        disposables.clear()
        disposables.add(
            repository.forScheme(view.getIsin(), repository::aumMovement).map { movements(it) }
                .compose(RxSchedulers.toUiState()).subscribe { view.onDataChanged(it) }
        )
    }

    fun detach() = disposables.clear()

    companion object {
        /** [points] (in any order) by month, newest first, with each month's change on the one before in percent, to two decimals. */
        fun movements(points: List<MFQuoteDetailApi.AumPoint>): List<MovementItem> {
            val byDate = points.sortedBy { it.date }
            return byDate.mapIndexed { i, point ->
                val before = byDate.getOrNull(i - 1)?.aum
                MovementItem(point.date, point.aum, before?.takeIf { it > 0 }?.let { ((point.aum / it - 1) * 10000).roundToInt() / 100.0 })
            }.reversed()
        }
    }
}
