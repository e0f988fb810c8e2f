/*
 * Wires the NAV chart screen: the span list is fetched once, each picked span fetches its history,
 * and a title tap closes the screen, all in one disposable set.
 */
package mfchart

import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import javax.inject.Inject
import javax.inject.Named

/** Loads the spans the scheme's NAV history covers and the chart of each span picked; the title closes the chart. */
class MFChartPresenter @Inject constructor(
    private val view: MFChartView,
    private val repository: MFQuoteDetailRepository,
    @Named(SCHEME_CODE) private val schemeCode: String,
    @Named(SCHEME_NAME) private val schemeName: String
) {

    private val disposables = CompositeDisposable()

    fun load() {
        // Clearing first keeps a repeated load from running two sets of subscriptions and
        // rendering twice.
        disposables.clear()
        // switchMap drops an older span's pending request, so a late reply can't replace the newer
        // chart.
        disposables.add(view.tenureSelections().switchMap { repository.navHistory(schemeCode, it.code).compose(RxSchedulers.toUiState()) }
            .subscribe { view.renderChart(it, schemeName) })
        disposables.add(repository.chartTenures(schemeCode).compose(RxSchedulers.toUiState()).subscribe { view.renderTenures(it) })
        disposables.add(view.titleClicks().subscribe { view.closeScreen() })
    }

    /**
     * clear, unlike dispose, leaves the set reusable for a later load.
     */
    fun detach() = disposables.clear()

    companion object {
        const val SCHEME_CODE = "mfChartSchemeCode"
        const val SCHEME_NAME = "mfChartSchemeName"
    }
}
