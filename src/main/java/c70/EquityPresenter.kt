package c70

import android.os.Bundle
import event.CommodityEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import mapper.CommodityUiMapper
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import v60.EquityTab
import v60.ProgressDialog
import javax.inject.Inject

/**
 * The equity markets screen's logic: it asks the server for the top tabs, shows the chosen top tab's
 * sub-tabs and exchanges, and loads the table of the chosen tab, sub-tab and exchange each time one of
 * them changes or the reader pulls to refresh.
 */
class EquityPresenter @Inject constructor(
    private val view: MarketEquityView,
    private val api: EquityApi,
    private val mapper: CommodityUiMapper,
    private val navigator: ScreenNavigator,
    private val arguments: Bundle
) {
    private val disposables = CompositeDisposable()
    private val retries = PublishSubject.create<Unit>()

    /** The sub-tab the page was opened on (its key), if any. */
    private val selectedKey get() = arguments.getString(TAB).orEmpty()

    fun start() {
        disposables.add(view.equityTabSelections().subscribe {
            view.getSelectedEquityTab()?.let { tab -> view.renderTabs(tab to selectedKey) }
        })
        disposables.add(view.tabEvents().subscribe { view.updateLastUpdatedVisibility(it.tab) })
        disposables.add(view.readMoreStream().subscribe(view::onReadMoreState))
        disposables.add(view.uiEvents().subscribe {
            when (it) {
                CommodityEvent.NotificationClick -> navigator.openScreen(NOTIFICATIONS)
                CommodityEvent.ProfileClick -> navigator.openScreen(PROFILE)
                else -> {}
            }
        })
        disposables.add(
            Observable.merge(view.secondTabSelections().map { Unit }, view.thirdSelections().map { Unit }, view.refreshRequests(), retries)
                .switchMap { table() }
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe { state ->
                    view.renderUiModel(state)
                    state.onSuccess { data -> data.about?.let(view::onReadMoreState) }
                }
        )
        disposables.add(
            api.tabs().map { EquityTabData(it.tabs.mapNotNull(EquityTab::of), selectedKey) }.toUiState()
                .subscribe(view::renderTabUiModel)
        )
    }

    fun stop() = disposables.clear()

    /** Loads the chosen table again, after a failure. */
    fun retry() = retries.onNext(Unit)

    /** The chosen table, or nothing while the tabs are still being laid out. */
    private fun table(): Observable<UiState<ProgressDialog>> {
        val type = view.getSelectedEquityTab() ?: return Observable.empty()
        val tab = view.getSelectedSecondTab()?.takeIf { it in type.tabs() } ?: return Observable.empty()
        val exchange = view.getSelectedThirdValue()?.takeIf { type.exchanges().isNotEmpty() }?.code ?: 0
        return api.table(type.key, tab.value, exchange).map { mapper.table(it, type, tab) }.toUiState()
    }

    /** Loading first, then the answer or the failure, on the main thread. */
    private fun <T : Any> io.reactivex.Single<T>.toUiState(): Observable<UiState<T>> =
        toObservable().map<UiState<T>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .startWith(UiState.LoadingState)
            .subscribeOn(RxSchedulers.DEFAULT.io)
            .observeOn(RxSchedulers.DEFAULT.main)

    companion object {
        /** The argument naming the sub-tab to open on. */
        const val TAB = "tab"
        private const val NOTIFICATIONS = "Notification"
        private const val PROFILE = "my_profile"
    }
}
