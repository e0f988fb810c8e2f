/*
 * The pots load at start and on each refresh or pull. Each load rebuilds the spinner and the chips
 * from the strategies, which are kept in a field. Spinner and chip picks only filter that kept
 * list again through select, with no new server call. An order event goes through onValidated: it
 * either asks the user to activate or loads a one-lot strategy detail for the preview. Activation
 * is a server call followed by a fresh pot load, which runs through the same loaded step.
 */
package presentation

import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.StrategyDetail
import com.calrirex.trading.core.trade.OrderAction
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import mapper.InstaUiMapper
import model.IndexSpinnerData
import model.PotCategory
import model.PotCategoryListState
import orderconfirm.OrderConfirmData
import ordermodel.OrderPreviewData
import potdata.PotDetailsModel
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager

/**
 * Loads the option pots and shows them by underlying (the spinner, "All" for every one) and by
 * view (the category chips, Bullish, Bearish, ...). A pot chosen by a validated user who has
 * activated options opens its order preview for one lot; one who has not is asked to activate
 * first, which the server records before the pots load again.
 */
class FreeOptionsPotDetailPresenter @Inject constructor(
    private val view: FreeOptionsPotDetailView,
    private val repository: InstaRepository,
    private val mapper: InstaUiMapper,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()
    /**
     * The last pots loaded. The spinner, the categories and the shown list are all derived from
     * it.
     */
    private var strategies: List<PotDetailsModel.Strategy> = emptyList()
    private var selectedIndex = ALL
    /**
     * An empty filter matches every view.
     */
    private var selectedFilter = ""

    fun start() {
        disposables.add(
            Observable.merge(view.refreshEvents(), view.pullToRefreshEvents().map { Unit })
                .startWith(Unit)
                .switchMap { repository.dashboard(false).compose(RxSchedulers.toUiState()) }
                .subscribe { state -> loaded(state) }
        )
        // When the view gives no selection stream, the spinnerEvents stream below is the only way
        // to pick an index.
        view.spinnerItemSelections()?.let { selections ->
            disposables.add(selections.subscribe { select(view.getSelectedSpinnerData().value, selectedFilter) })
        }
        disposables.add(view.spinnerEvents().subscribe { select(it.value, selectedFilter) })
        // The chip id is its position among the distinct views. An id that matches no category
        // gives an empty filter, so all views show.
        disposables.add(view.chipSelectEvents().subscribe { chip -> select(selectedIndex, categories().firstOrNull { it.id == chip.id }?.code ?: "") })
        disposables.add(view.filterEvents().subscribe { select(selectedIndex, it.code) })
        disposables.add(view.activateEvents().subscribe { event ->
            if (event is FreeOptionsPotDetailEvent.ActivateOption) activate() else view.handleParentEvent(event)
        })
        disposables.add(view.variantEvents().subscribe { view.handleChildEvent(it) })
        disposables.add(view.orderEvents().subscribe { onValidated(it.parent) })
        // Called after every stream is subscribed.
        view.onReady()
    }

    fun stop() = disposables.clear()

    private fun loaded(state: UiState<PotDetailsModel>) {
        if (state is UiState.SuccessState) {
            // For example, pots NIFTY/Bullish, BANKNIFTY/Bearish and NIFTY/Bearish give a spinner
            // of All, NIFTY, BANKNIFTY and the categories Bullish (0) and Bearish (1).
            strategies = state.data.scrips.orEmpty()
            val indices = listOf(IndexSpinnerData(ALL)) + strategies.map { it.symbol }.distinct().map { IndexSpinnerData(it) }
            // A selection kept from before survives a reload only if it still exists. Otherwise
            // the index goes back to All, and the filter to the first category, or empty when
            // there are no pots.
            if (indices.none { it.value == selectedIndex }) selectedIndex = ALL
            if (categories().none { it.code == selectedFilter }) selectedFilter = categories().firstOrNull()?.code ?: ""
            view.clearChipListener()
            view.renderSpinner(indices, selectedIndex)
            view.renderFilterState(UiState.SuccessState(listState()), selectedFilter)
        } else {
            // Errors and loading pass through without touching the kept selections.
            view.renderFilterState(if (state is UiState.ErrorState) UiState.ErrorState(state.error) else UiState.LoadingState, selectedFilter)
        }
    }

    private fun select(index: String, filter: String) {
        selectedIndex = index
        selectedFilter = filter
        // Both values are stored before the render, so listState filters by the new pair.
        view.renderSectionState(UiState.SuccessState(listState() to selectedFilter))
    }

    /** One chip a view the pots take, in the server's order. */
    private fun categories(): List<PotCategory> =
        strategies.map { it.view }.distinct().mapIndexed { id, view -> PotCategory(id, view, view) }

    private fun listState(): PotCategoryListState {
        val shown = strategies.filter { (selectedIndex == ALL || it.symbol == selectedIndex) && (selectedFilter.isEmpty() || it.view == selectedFilter) }
        // Each shown pot is numbered counting down. With 3 pots shown, they get 3, 2 and 1.
        return PotCategoryListState(categories(), shown.mapIndexed { i, strategy -> PotCategoryListState.Scrip(strategy, shown.size - i) })
    }

    private fun onValidated(parent: FreeOptionsPotDetailEvent) {
        when {
            // An ActivateClicked event always asks the user to activate. A VariantSelected event
            // asks only users who are not pro, and pro users go to the preview. Any other event is
            // ignored.
            parent is FreeOptionsPotDetailEvent.ActivateClicked -> view.showActivateOptionsDialog()
            parent is FreeOptionsPotDetailEvent.VariantSelected && !userManager.isProUser() -> view.showActivateOptionsDialog()
            parent is FreeOptionsPotDetailEvent.VariantSelected -> preview(parent.strategy)
            else -> Unit
        }
    }

    private fun preview(strategy: PotDetailsModel.Strategy) {
        disposables.add(
            repository.strategy(strategy.id, LOTS)
                .map { detail ->
                    Triple(LOTS, detail.availableFunds to previewData(detail), OrderConfirmData(detail.name, SOURCE, selectedFilter))
                }
                .compose(RxSchedulers.toUiState())
                .subscribe { view.renderOrderPreview(it) }
        )
    }

    /** The strategy as the order preview shows it, entered at its net premium. */
    private fun previewData(detail: StrategyDetail) = OrderPreviewData(
        optionId = detail.strategyId,
        scripInfo = OrderPreviewData.StrategyInfo(detail.name, detail.requiredFunds, detail.lotSize, detail.legs.size > 1),
        isMarketOpen = detail.isMarketOpen,
        targetPrice = (detail.maxProfit ?: 0.0).toFloat(),
        entryPrice = detail.netPremium.toFloat(),
        limitPrice = detail.netPremium.toFloat(),
        legs = detail.legs.map { OrderPreviewData.Leg(it.name, mapper.scrip(it.exchangeCode, it.scripCode), OrderAction.valueOf(it.action)) }
    )

    /** Records the activation on the server and on the user, then loads the pots again. */
    private fun activate() {
        disposables.add(
            repository.activate()
                .map { it.get("activated")?.asBoolean == true }
                .flatMap { activated -> repository.dashboard(false).map { activated to it } }
                .compose(RxSchedulers.toUiState())
                .subscribe { state ->
                    state.onSuccess { (activated, _) ->
                        userManager.user?.let { userManager.updateUser(it.copy(details = it.details.copy(isProUser = activated))) }
                    }
                    // The loaded step sees only the pots. A failure of either call reaches it as
                    // an error state.
                    loaded(when (state) {
                        is UiState.SuccessState -> UiState.SuccessState(state.data.second)
                        is UiState.ErrorState -> UiState.ErrorState(state.error)
                        else -> UiState.LoadingState
                    })
                }
        )
    }

    private companion object {
        /**
         * "All" is both the spinner's label and the value that turns off the underlying filter.
         */
        const val ALL = "All"
        const val LOTS = 1
        const val SOURCE = "free option pots"
    }
}
