/*
 * Drives the returns calculator's scheme search. start shows the past calculations, turns typed
 * and submitted queries into scheme searches, and opens the calculator dashboard for a picked
 * scheme. Every subscription goes into one composite, which start clears first and detach clears
 * again.
 */
package r70

import androidx.core.os.bundleOf
import com.calrirex.mobile.mutualfund.investinmf.MfCalcRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import schedulers.RxSchedulers
import screen.ScreenNavigator
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The returns calculator's first page: the schemes calculated for before, a search of the schemes by name once
 * something is typed (the past ones again when it is cleared); a scheme picked opens its calculator.
 */
class ReturnSearchPresenter @Inject constructor(
    private val view: ReturnSearchView,
    private val repository: MfCalcRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        // Clearing first means a second call to start does not double the subscriptions.
        disposables.clear()
        repository.calculationHistory().compose(RxSchedulers.toUiState()).subscribe { view.showRecentSearches(it) }.addTo(disposables)

        // skip(1) drops the first value the query stream emits, so nothing is searched on start;
        // only text that stays unchanged for 300 ms passes through.
        val typed = view.getQueryChanges().skip(1).map { it.toString().trim() }
            .debounce(TYPING_PAUSE_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
        // Typed and submitted queries merge. distinctUntilChanged drops a submit of the text just
        // searched, and switchMap drops an older search's results once a newer query arrives. An
        // empty query clears the search instead of searching.
        Observable.merge(typed, view.getSearchEvents().map { it.query.trim() })
            .distinctUntilChanged()
            .observeOn(RxSchedulers.DEFAULT.main)
            .switchMap { query ->
                if (query.isEmpty()) Observable.empty<Unit>().doOnComplete { view.clearSearch() }
                else repository.searchSchemes(query).compose(RxSchedulers.toUiState()).doOnNext { view.showSearchResults(it) }.map { }
            }
            .subscribe().addTo(disposables)

        view.getClearClicks().subscribe { view.clearSearch() }.addTo(disposables)
        view.getSelectEvents().subscribe { navigator.openScreen(DASHBOARD_PAGE, bundleOf(SCHEME_CODE to it.fund.id)) }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        const val DASHBOARD_PAGE = "mf_return_dashboard"
        const val SCHEME_CODE = "schemeCode"
        const val TYPING_PAUSE_MS = 300L
    }
}
