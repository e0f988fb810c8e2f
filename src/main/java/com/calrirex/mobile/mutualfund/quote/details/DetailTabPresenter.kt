package com.calrirex.mobile.mutualfund.quote.details

import analytics.AnalyticsEvents
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import uistate.UiState

/**
 * A scheme detail tab's presenter that loads with [call] for the tab's scheme ([isin]) each time the tab
 * first shows or is retried, both told on [events], and hands each state to [render].
 */
abstract class DetailTabPresenter<T : Any>(
    private val events: Observable<AnalyticsEvents>,
    private val repository: MFQuoteDetailRepository,
    private val isin: () -> String?,
    private val call: (String) -> Observable<T>,
    private val render: (UiState<T>) -> Unit
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        disposables.add(
            events.filter { it == AnalyticsEvents.ScreenLoaded || it == AnalyticsEvents.Retry }
                .switchMap { repository.forScheme(isin(), call).compose(RxSchedulers.toUiState()) }
                .subscribe { render(it) }
        )
    }

    fun dispose() = disposables.clear()
}
