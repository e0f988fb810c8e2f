package derivative

import com.calrirex.mobile.market.ui.fno.MarketDerivativeView
import event.CommodityEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import mapper.CommodityUiMapper
import model.DerivativeData
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The derivatives markets screen's logic: it asks the server for the top tabs (futures, options),
 * shows the chosen one's tables and instruments, keeping the reader's last table and instrument when
 * the top tab changes, and loads the chosen table each time a choice changes or the reader pulls to
 * refresh.
 */
class MarketDerivativePresenter @Inject constructor(
    private val view: MarketDerivativeView,
    private val api: DerivativeApi,
    private val mapper: CommodityUiMapper,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()
    /** Loads of the chosen table that no tab or drop-down tells: after a failure, and after the top tab's choices are laid out. */
    private val retries = PublishSubject.create<Unit>()

    /** The table and instrument last loaded, chosen again when the reader moves to another top tab. */
    private var selection: MarketDerivativeView.SelectionData? = null

    fun start() {
        disposables.add(view.derivativeTabSelections().subscribe {
            view.getDerivativeTab()?.let { tab ->
                view.showSelection(tab, selection)
                // The drop-down tells no change when the new list's choice stands where the old one's did.
                retries.onNext(Unit)
            }
        })
        disposables.add(view.dataStream().subscribe(view::showExpandableText))
        disposables.add(view.actionStream().subscribe {
            when (it) {
                CommodityEvent.NotificationClick -> navigator.openScreen(NOTIFICATIONS)
                CommodityEvent.ProfileClick -> navigator.openScreen(PROFILE)
                else -> {}
            }
        })
        disposables.add(
            Observable.merge(view.secondTabSelections().map { Unit }, view.instrumentSelections().map { Unit }, view.refreshEvents(), retries)
                .switchMap { table() }
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe { state ->
                    view.showDerivativeState(state)
                    state.onSuccess { data -> data.about?.let(view::showExpandableText) }
                }
        )
        disposables.add(api.tabs().toObservable().compose(RxSchedulers.toUiState()).subscribe { view.showDerivativeTabs(it, true) })
    }

    fun release() = disposables.clear()

    /** Loads the chosen table again, after a failure. */
    fun retry() = retries.onNext(Unit)

    /** The chosen table, or nothing while the tabs and instruments are still being laid out. */
    private fun table(): Observable<UiState<DerivativeData>> {
        val type = view.getDerivativeTab() ?: return Observable.empty()
        val tab = view.getSecondTab()?.takeIf { it in type.tabs } ?: return Observable.empty()
        val instrument = view.getSelectedInstrument()?.takeIf { it in type.instruments } ?: return Observable.empty()
        return api.table(type.key, tab.value, instrument.name)
            .map { mapper.derivative(it, type, tab) }
            .doOnSuccess {
                MarketDerivativeView.SelectionData(instrument.name, tab.value).let { chosen ->
                    selection = chosen
                    view.onSelectionChanged(chosen)
                }
            }
            .toObservable().compose(RxSchedulers.toUiState())
    }

    private companion object {
        const val NOTIFICATIONS = "Notification"
        const val PROFILE = "my_profile"
    }
}
