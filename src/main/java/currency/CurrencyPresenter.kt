package currency

import event.CommodityEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import mapper.CommodityUiMapper
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import v60.ProgressDialog
import javax.inject.Inject

/**
 * The currency markets screen's logic: it asks the server for the top tabs, lays out the chosen
 * one's tables and exchanges, and loads the chosen table each time a
 * choice changes or the reader pulls to refresh.
 */
class CurrencyPresenter @Inject constructor(
    private val view: CurrencyView,
    private val api: CurrencyApi,
    private val mapper: CommodityUiMapper,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    /** Loads that no tab or drop-down tells: after a failure, and after a top tab's choices are laid out. */
    private val retries = PublishSubject.create<Unit>()

    fun attach() {
        disposables.add(view.observeCurrencyTabSelections().subscribe {
            view.getSelectedCurrencyTab()?.let { type ->
                view.renderSecondaryTabs(type)
                retries.onNext(Unit)
            }
        })
        disposables.add(view.observeContent().subscribe(view::onContentData))
        disposables.add(view.observeIntents().subscribe {
            when (it) {
                CommodityEvent.NotificationClick -> navigator.openScreen(NOTIFICATIONS)
                CommodityEvent.ProfileClick -> navigator.openScreen(PROFILE)
                else -> {}
            }
        })
        disposables.add(
            Observable.merge(view.observeSecondaryTabSelections().map { Unit }, view.observeExchangeSelections().map { Unit }, view.observeRefresh(), retries)
                .switchMap { table() }
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe { state ->
                    view.onUiState(state)
                    state.onSuccess { data -> data.about?.let(view::onContentData) }
                }
        )
        disposables.add(api.tabs().toObservable().compose(RxSchedulers.toUiState()).subscribe(view::renderCurrencyTabs))
    }

    fun detach() = disposables.clear()

    /** Loads the chosen table again, after a failure. */
    fun retry() = retries.onNext(Unit)

    /** The chosen table, or nothing while the tabs and exchanges are still being laid out. */
    private fun table(): Observable<UiState<ProgressDialog>> {
        val type = view.getSelectedCurrencyTab() ?: return Observable.empty()
        val tab = view.getSecondaryTab()?.takeIf { it in type.tabs() } ?: return Observable.empty()
        val exchange = view.getSelectedExchange()?.takeIf { it in type.exchanges() } ?: return Observable.empty()
        return api.table(type.key, tab.value, exchange.code)
            .map { mapper.currency(it, type, tab) }
            .toObservable().compose(RxSchedulers.toUiState())
    }

    private companion object {
        const val NOTIFICATIONS = "Notification"
        const val PROFILE = "my_profile"
    }
}
