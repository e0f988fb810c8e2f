/*
 * Event types come through the RxJava 2 repository and go into disposables. The tab and date
 * streams are RxJava 3 and go into rxDisposables. Each tab pick or date change calls load, which
 * replaces the one events request that is running.
 */
package presentation

import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import com.calrirex.mobile.portfoliodomain.sort.EventType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Loads the kinds of events for the tabs, then the events of the selected kind within the picked
 * dates, again whenever the tab or the dates change.
 */
class EventPresenter @Inject constructor(
    private val view: EventView,
    private val repository: PortfolioRepository
) {

    private val disposables = CompositeDisposable()
    private var selected: EventType? = null
    private var eventsRequest: Disposable? = null
    private val rxDisposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    fun start() {
        repository.eventTypes().asUiState().subscribe { view.renderEventTypes(it) }.addTo(disposables)
        rxDisposables.add(view.observeSubmitEvents().subscribe { selected = it; load() })
        rxDisposables.add(view.dateRangeChanges().subscribe { load() })
    }

    private fun load() {
        // Date changes before any tab is picked load nothing.
        val type = selected ?: return
        val range = view.selectedDateRange()
        // CompositeDisposable.remove also disposes, so a late answer for the old tab or dates
        // cannot overwrite the new one.
        eventsRequest?.let { disposables.remove(it) }
        // The type travels with the events because the view renders them per kind.
        eventsRequest = repository.events(type, range.fromDate, range.toDate).map { it to type }.asUiState()
            .subscribe { view.renderEvents(it) }
            .addTo(disposables)
    }

    fun stop() {
        disposables.clear()
        rxDisposables.clear()
    }
}
