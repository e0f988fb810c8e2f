package fundamentalfilter

import io.reactivex.disposables.CompositeDisposable
import sectors.SectorData
import javax.inject.Inject

/** Offers the fundamental scores a list can be filtered by: a range chosen keeps the scrips graded as its subtitle says. */
class FundamentalPresenter @Inject constructor(private val view: FundamentalView) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.onDataLoaded(RANGES)
    }

    fun dispose() = disposables.clear()

    companion object {
        val RANGES = listOf(
            SectorData("quality", "Quality", "Good", "Quality score 4 and up", null),
            SectorData("valuation", "Valuation", "Good", "Valuation score 4 and up", null),
            SectorData("fintrend", "Financial trend", "Good", "Financial trend score 4 and up", null)
        )
    }
}
