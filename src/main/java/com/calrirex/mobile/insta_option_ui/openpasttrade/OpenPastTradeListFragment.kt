/*
 * Shows open and past trades in two tabs and serves as the view that TradeListPresenter drives
 * through SchemeDetail. Actions from list items, dialogs and the fragment itself all go into one
 * PublishSubject, uiEvents. The many *Events methods read them back by filtering that subject by
 * event type. Render methods take UiState values: the loading flag drives progress or the swipe
 * spinner, errors go to the list section or to handleError, and success data builds a header, rows
 * or an empty item inside one ListSection held by a GroupAdapter. Filters, sorting and the last
 * loaded trades are kept in fields that the presenter-facing getters return.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import validation.ActionResult
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.confirmexit.ConfirmExitDialog
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.filter.TradesListFilterBottomSheet
import com.calrirex.mobile.insta_option_ui.openpasttrade.sort.TradesListSortBottomSheet
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResult
import com.calrirex.mobile.insta_option_ui.orderresult.OrderResultDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import container.ContainerState
import databinding.TradesListBinding
import emptystate.TradeEmptyItem
import exitdata.ExitConfirmationData
import exitmapping.ConfirmExitParams
import exitmapping.toOrderData
import formatting.toFloatIndian
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import sections.ListSection
import coachmark.orDefault
import tabs.selectedTabText
import tabs.setupWithTitles
import tradefilters.ProgressDialog
import filters.FilterSelection as TradeFilters
import g40.TradesSortOption
import tradeitems.TradeRowItem
import tradeitems.TradesHeaderItem
import tradelist.FinancialTypeLabels
import tradelist.SchemeDetail
import tradelist.TradeListPresenter
import tradelist.UiEvent
import trades.TradeItem
import trades.TradesResponse
import uistate.UiState
import user.ValidationManager
import javax.inject.Inject

class OpenPastTradeListFragment:InstaBaseFragment(),SchemeDetail {

    /**
     * Given to every OrderResultDialog built here. It requests an order refresh only when the
     * result carries a doneAction, which both dialogs in this file set.
     */
    private val orderResultHandler: (OrderResult) -> Unit = { orderResult ->
        if (orderResult.doneAction != null) {

            onOrderResultRefresh()
        }
    }
    /**
     * Emits OrderRefresh, which reaches subscribers through orderRefreshEvents.
     */
    override fun onOrderResultRefresh() {
        uiEvents.onNext(UiEvent.OrderRefresh)
    }


    private lateinit var binding: TradesListBinding

    /**
     * A PublishSubject replays nothing, so an event sent before anyone subscribes is lost.
     */
    val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()


    /**
     * Holds the header, rows, empty and error items. It is lateinit and assigned in setupRecycler,
     * so a render call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var section: ListSection

    /**
     * The order matters. Index 0 is the fallback for selectedTab, and the exact text "Past Trades"
     * is what isPastTradesSelected compares against.
     */
    private val tabTitles = listOf(
        "Open Trades",
        "Past Trades"
    )

    /**
     * Only its finType is read here, to choose the initial tab in setupTabs.
     */
    @Inject lateinit var args: ProgressDialog

    @Inject lateinit var preferences: SharedPreferences

    @Inject lateinit var presenter: TradeListPresenter

    @Inject lateinit var validationManager: ValidationManager

    private fun setupRecycler() {
        // The section's retry action emits UiEvent.Retry, which subscribers get through
        // retryEvents.
        section = ListSection { uiEvents.onNext(UiEvent.Retry) }
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)

        binding.recyclerTrades.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            // Turn off change animations on item updates
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }


    private fun setupTabs() {
        binding.tlTrades.setupWithTitles(
            tabTitles,
            args.finType
        )
    }


    /**
     * Error and success are checked separately, so any other state changes nothing. Unlike
     * renderRefreshableTrades, this method leaves the swipe spinner alone.
     */
    override fun renderTradeList(uiModel: UiState<TradesResponse>) {
        if (uiModel is UiState.ErrorState) {
            val errorMessage = uiModel.error
            section.showError(errorMessage)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            // The "instapromode" preference defaults to false when absent and is passed as
            // instaProMode to the header and to every row.
            val showDetailButton = preferences.getBoolean("instapromode", false)

            // 🔥 Header logic
            val stats = model.tradeStats

            // The header is removed when either stat is the literal "0N". Otherwise both strings
            // are converted with toFloatIndian. For example, marginValueUtilized "0N" drops the
            // header whatever totalPandL holds.
            if(stats.marginValueUtilized == "0N" || stats.totalPandL == "0N"){
                section.removeHeader()
            }else {
                val marginUtilized = stats.marginValueUtilized.toFloatIndian()
                val totalPnl = stats.totalPandL.toFloatIndian()

                // The past-trades flag comes from the tab selected at the moment this render runs,
                // not at the moment the request was made.
                val headerExpanded = isPastTradesSelected()

                val headerItem = TradesHeaderItem(
                    marginUtilized = marginUtilized,
                    totalPandL = totalPnl,
                    isPastTrades = headerExpanded,
                    uiEvents = uiEvents,
                    instaProMode = showDetailButton
                )
                section.setHeader(headerItem)
            }
            // Every row gets the shared uiEvents, so item taps travel the same bus as the
            // fragment's own events.
            val rows = stats.trades.map { row->
                TradeRowItem(row,uiEvents,isPastTrades = isPastTradesSelected(),instaProMode = showDetailButton)
            }

            if (rows.isNotEmpty()) {
                // Drop the empty-state item before showing the rows
                val existingEmptyItem = section.groups.singleOrNull { it is TradeEmptyItem }
                if (existingEmptyItem != null) {
                    section.remove(existingEmptyItem)
                }
                section.update(rows)
            } else {
                // The empty item is built with isPastTrades = true on both tabs.
                section.showEmpty(
                    TradeEmptyItem(
                        isPastTrades = true
                    )
                )
            }

            // homeTrades changes only when the response has trades and loadMore is set. An empty
            // list, or loadMore false, leaves the previous list in place for getTrades.
            if (stats.trades.isNotEmpty() && model.loadMore) {
                homeTrades = stats.trades
            }


            // Show sort/filter when trades exist or filters were applied
            setSortAndFilterVisible(rows.isNotEmpty() || filtersChanged)

        }



    }

    /**
     * Renders the same way as renderTradeList, but first sets the swipe spinner from
     * uiModel.loading, so the spinner stops once a state with loading false arrives.
     */
    override fun renderRefreshableTrades(uiModel: UiState<TradesResponse>) {
        binding.swipeRefresh.isRefreshing = uiModel.loading

        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            val showDetailButton = preferences.getBoolean("instapromode", false)

            val stats = model.tradeStats
            if(stats.marginValueUtilized == "0N" || stats.totalPandL == "0N"){
                section.removeHeader()
            }else {
                val marginUtilized = stats.marginValueUtilized.toFloatIndian()
                val totalPnl = stats.totalPandL.toFloatIndian()
                val headerExpanded = isPastTradesSelected()
                val headerItem = TradesHeaderItem(
                    marginUtilized = marginUtilized,
                    totalPandL = totalPnl,
                    isPastTrades = headerExpanded,
                    uiEvents = uiEvents,
                    instaProMode = showDetailButton
                )
                section.setHeader(headerItem)
            }
            val rows = stats.trades.map { row->
                TradeRowItem(row,uiEvents,isPastTrades = isPastTradesSelected(),instaProMode = showDetailButton)
            }
            if (rows.isNotEmpty()) {
                val existingEmptyItem = section.groups.singleOrNull { it is TradeEmptyItem }
                if (existingEmptyItem != null) {
                    section.remove(existingEmptyItem)
                }
                section.update(rows)
            } else {
                section.showEmpty(
                    TradeEmptyItem(
                        isPastTrades = true
                    )
                )
            }

            if (stats.trades.isNotEmpty() && model.loadMore) {
                homeTrades = stats.trades
            }
            setSortAndFilterVisible(rows.isNotEmpty() || filtersChanged)
        }
    }

    /**
     * Each swipe-down gesture on swipeRefresh emits Unit.
     */
    override fun refreshEvents(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    /**
     * Starts as a default TradeFilters, and applyFilters replaces it as a whole.
     */
    var filters = TradeFilters()

    override fun getFilter(): TradeFilters = filters

    /**
     * null until applySorting is called.
     */
    var sorting: TradesSortOption? =null

    override fun currentSorting(): TradesSortOption? =sorting

    /**
     * Setting filtersChanged keeps sort and filter visible on later renders, even when the
     * filtered result has no rows.
     */
    override fun applyFilters(filters: TradeFilters) {
        filtersChanged = true
        this.filters = filters
    }

    override fun sortEvents(): Observable<UiEvent.OpenSort> {
        // ofType passes on only items of the requested UiEvent subtype, so this and every other
        // *Events method is a typed view of the one uiEvents subject.
        return uiEvents.ofType()
    }

    override fun filterSelectionEvents(): Observable<UiEvent.FilterSelected> {
        return uiEvents.ofType()
    }


    override fun exitEvents(): Observable<UiEvent.Exit> {
        return uiEvents.ofType()
    }

    override fun orderRefreshEvents(): Observable<UiEvent.OrderRefresh> {
        return uiEvents.ofType()
    }

    override fun openDetailEvents(): Observable<UiEvent.OpenDetail> {
        return uiEvents.ofType()
    }

    /**
     * pair.second is passed both into ConfirmExitParams and directly to the dialog; the dialog is
     * told the market is open when every closing order says so.
     */
    override fun renderExitConfirmation(pair: Pair<UiState<ExitConfirmationData>, Boolean>) {

        val uiModel = pair.first
        // The loading flag goes to the progress indicator before error or success is handled.
        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
        // Built from the header, total P&L, pair.second, and the fin type and row type derived
        // from exitConfirmationDetails. It supplies the orders and row type used below.
        val params =
            ConfirmExitParams(response.exitConfirmationHeader,response.totalPl, response.exitConfirmationDetails.toFinType(),pair.second,response.exitConfirmationDetails.getRowType() )

        // True when the row type is either a buy or a sell, and passed to the dialog as its last
        // argument.
        val isBuyOrSell = params.rowType.isBuy || params.rowType.isSell

        val orders = arrayListOf<OrderData>()
        // Each closing order is converted to OrderData with toOrderData.
        orders.addAll(params.orders.map { it.toOrderData() })

            // all returns true for an empty list, so zero orders still tell the dialog the market
            // is open. The dialog also receives uiEvents, so its actions return through the same
            // bus.
            ConfirmExitDialog.newInstance(orders,pair.second,uiEvents,
                    params.header,orders.all { it.isMarketOpen },
            isBuyOrSell ) .show(childFragmentManager, "")
        }

    }

    override fun onBackPressed(): Boolean {
        // Sends Exit(true) and consumes the press when the activity's fragment manager holds
        // exactly one fragment or the section has no groups. Otherwise it defers to the base
        // class.
        if (requireActivity().supportFragmentManager.fragments.size == 1 || section.groups.isEmpty()) {
            uiEvents.onNext(UiEvent.Exit(true))
            return true
        }
        return super.onBackPressed()
    }

    override fun filterBackgroundClicks(): Observable<Unit> {
        return binding.bgFilter.clicks()
    }

    override fun sortBackgroundClicks(): Observable<Unit> {
        return binding.bgSort.clicks()
    }

    /**
     * Emits each selected tab's position. RxBinding's selections also emits the tab already
     * selected at subscribe time.
     */
    override fun tabSelections(): Observable<Int> =
        binding.tlTrades.selections().map { it.position }


    override fun isFragmentVisible(): Boolean {
        // True only while the fragment is both resumed and shown.
        return isResumed && isVisible
    }

    override fun tradeItemEvents(): Observable<UiEvent.TradeItem> {

        return uiEvents.ofType()

    }

    override fun onDestroyView() {
        // Detaches the presenter first. Then clearing the adapter drops the RecyclerView's
        // reference to the GroupAdapter and section before the base class tears down the view.
        presenter.onClearView()
        binding.recyclerTrades.adapter=null
        super.onDestroyView()

    }

    override val selectedTab: String
        get() = binding.tlTrades.selectedTabText.orDefault(tabTitles[0])

    override fun tabChangeEvents(): Observable<UiEvent.TabChange> {
        return uiEvents.ofType()
    }

    override fun retryEvents(): Observable<UiEvent.Retry> {
        return uiEvents.ofType()
    }

    /**
     * Last trades taken from a response that had loadMore set, and returned by getTrades.
     */
    private var homeTrades: List<TradeItem> = emptyList()

    override fun getTrades(): List<TradeItem> {
        return homeTrades
    }

    /**
     * Compares tab text, so renaming the second entry in tabTitles would make this false on every
     * tab.
     */
    fun isPastTradesSelected() =
        selectedTab == "Past Trades"

    /**
     * On success it shows the same non-cancelable result dialog as showOrderMessage, using the
     * returned text. Errors go to handleError.
     */
    override fun showOrderError(uiModel: UiState<String>) {

        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val eventTitle = uiModel.data
            OrderResultDialog.newInstance(
                OrderResult(
                    icon = R.drawable.ic_insta_checked,
                    message1 = 0,
                    messageoneString = eventTitle,
                    doneAction = R.string.btn_done
                ), orderResultHandler
            ).apply {
                // With isCancelable false, back presses and taps outside do not dismiss the
                // dialog.
                isCancelable = false
            } .show(childFragmentManager, "")

        }

    }

    override fun showOrderMessage(uiModel: UiState<String>) {
        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val eventTitle = uiModel.data

            // The dialog is identical to the one in showOrderError, with orderResultHandler as its
            // callback.
            OrderResultDialog.newInstance(
                OrderResult(
                    icon = R.drawable.ic_insta_checked,
                    message1 = 0,
                    messageoneString = eventTitle,
                    doneAction = R.string.btn_done
                ), orderResultHandler
            ).apply {
                isCancelable = false
            } .show(childFragmentManager, "")

        }

    }

    override fun viewEvents(): Observable<UiEvent.ViewEvent> {
        return uiEvents.ofType()
    }

    override fun sortEvents2(): Observable<UiEvent.SortEvent> {
        return uiEvents.ofType()
    }

    override fun applySorting(sorting: TradesSortOption) {
        // Only stores the option, which currentSorting returns on its next call.
        this.sorting = sorting
    }


    /**
     * Nothing in this file sets it back to false once applyFilters has set it to true.
     */
    var filtersChanged = false

    override fun getLayoutId(): Int =
        R.layout.fragment_open_past_trade_list
    /**
     * Each call creates and shows a new sheet on childFragmentManager under its own tag. The
     * filter sheet does the same.
     */
    override fun showSortSheet() {
        TradesListSortBottomSheet().apply {
            setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.AppBottomSheetDialogTheme
            )
        }.show(childFragmentManager, "TradesSortBottomSheet")
    }

    override fun showFilterSheet() {
        TradesListFilterBottomSheet().apply {
            setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.AppBottomSheetDialogTheme
            )
        }.show(childFragmentManager, "TradesFilterBottomSheet")
    }

    override fun onTradeAction(tradeAction: FinancialTypeLabels, tradeId: String) {
        // The TradeAction event is sent only when validation reports Valid. Any other result
        // drops the action without a message.
        validationManager.validate { actionResult ->
            if (actionResult == ActionResult.Valid) {
                uiEvents.onNext(
                    UiEvent.TradeAction(
                        tradeAction,
                        tradeId
                    )
                )
            }
        }


    }

    override fun tradeActionEvents(): Observable<UiEvent.TradeAction> {
        return uiEvents.ofType()
    }

    fun setSortAndFilterVisible(visible: Boolean) {
        // GONE takes the whole group out of layout rather than only hiding it.
        binding.sortAndFilterGroup.visibility =
            if (visible) View.VISIBLE else View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.insta_open_trade_title)
        binding = TradesListBinding.bind(view)
        // binding must be assigned before setupRecycler, because that method reads
        // binding.recyclerTrades, and section must exist before any render call.
        setupRecycler()
        // The presenter is started only after the binding and section exist, while tabs are set up
        // after it.
        presenter.onViewCreated()
        setupTabs()


        // Raise screen-loaded event
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    }

    override fun createDefaultContainerState():ContainerState{
        // The toolbar with the title is shown, while the footer is hidden. All other values come
        // from DEFAULT.
        return ContainerState.DEFAULT.copy(isToolbarVisible = true, isFooterVisible = false)
    }

}
