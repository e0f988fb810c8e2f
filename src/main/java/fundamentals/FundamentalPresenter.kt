package fundamentals

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/** The holdings fundamentals page's logic: offers the fundamental ranges (the watchlist's), and offers them unchosen again on a reset. */
class FundamentalPresenter @Inject constructor(private val view: FundamentalView) {

    private val disposables = CompositeDisposable()

    fun start() {
        view.showSectors(fundamentalfilter.FundamentalPresenter.RANGES)
        view.resetClicks().subscribe { view.showSectors(fundamentalfilter.FundamentalPresenter.RANGES) }.addTo(disposables)
    }

    fun stop() = disposables.clear()
}
