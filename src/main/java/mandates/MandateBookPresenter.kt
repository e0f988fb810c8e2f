/*
 * load subscribes five streams into one CompositeDisposable, and clear drops them all. Every fetch
 * passes through RxSchedulers.toUiState, so the view receives UiState values. Refetches use
 * switchMap, so a newer request discards the result of one still running.
 */
package mandates

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import screen.ScreenNavigator
import javax.inject.Inject

/**
 * The mandate book's presenter: loads the book, loads it again when pulled down, when asked to or
 * when a mandate is made or cancelled, filters it by the status picked, cancels a mandate and
 * opens the mandate form.
 */
class MandateBookPresenter @Inject constructor(
    private val view: MandateBookView,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    fun load() {
        // Clearing first lets load be called again without doubling the subscriptions.
        disposables.clear()
        // The first fetch passes no status.
        disposables.add(repository.mandateBook(null).compose(RxSchedulers.toUiState()).subscribe { view.renderStatus(it) })
        // Each trigger refetches with whatever status is selected at that moment. Repository
        // changes are moved to the main thread before merging. Once hasData is true, results go to
        // renderStatusRefresh instead of renderStatus.
        disposables.add(
            Observable.merge(
                view.getRefreshEvents(), repository.mandateChanges().observeOn(RxSchedulers.DEFAULT.main),
                view.analyticsEvents.filter { it == AnalyticsEvents.RefreshMandates }.map { Unit }
            ).switchMap { repository.mandateBook(view.getSelectedStatus()).compose(RxSchedulers.toUiState()) }
                .subscribe { if (view.hasData()) view.renderStatusRefresh(it) else view.renderStatus(it) }
        )
        // skip(1) ignores the first selection emitted. Each later selection refetches using
        // getSelectedStatus rather than the emitted index, and only the mandates list reaches
        // renderMandates.
        disposables.add(
            view.getStatusSelections().skip(1)
                .switchMap { repository.mandateBook(view.getSelectedStatus()).map { it.mandates }.compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderMandates(it) }
        )
        disposables.add(view.getCreateMandateClicks().subscribe { navigator.openScreen(CREATE_MANDATE_PAGE) })
        // A second cancel tap before the first call finishes discards the first call's result.
        disposables.add(
            view.getMandateEvents()
                .switchMap { repository.cancelMandate(it.mandate.mandateId).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderState(it) }
        )
    }

    fun clear() = disposables.clear()

    companion object {
        const val CREATE_MANDATE_PAGE = "create_mandate"
    }
}
