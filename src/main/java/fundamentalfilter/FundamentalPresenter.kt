package fundamentalfilter

import io.reactivex.disposables.CompositeDisposable
import sectors.SectorData
import javax.inject.Inject

/** Offers the fundamental ranges a list can be filtered by. */
class FundamentalPresenter @Inject constructor(private val view: FundamentalView) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.onDataLoaded(RANGES)
    }

    fun dispose() = disposables.clear()

    companion object {
        val RANGES = listOf(
            SectorData("marketcap", "Market cap", "Large cap", "Above 20,000 Cr", null),
            SectorData("pe", "P/E", "Below 20", "Price to earnings", null),
            SectorData("dividend", "Dividend yield", "Above 2%", "Yearly dividend over price", null)
        )
    }
}
