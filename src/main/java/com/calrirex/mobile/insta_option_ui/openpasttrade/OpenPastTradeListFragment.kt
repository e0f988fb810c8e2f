package com.calrirex.mobile.insta_option_ui.openpasttrade

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import actions.ActionResult
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding4.material.selections
import com.jakewharton.rxbinding4.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding4.view.clicks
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.subjects.PublishSubject
import sections.ListSection
import tabs.orDefault
import tabs.selectedTabText
import tabs.setupWithTitles
import tradefilters.ProgressDialog
import tradefilters.TradeFilters
import tradefilters.UserManager
import tradeitems.TradeRowItem
import tradeitems.TradesHeaderItem
import tradelist.FinancialTypeLabels
import tradelist.SchemeDetail
import tradelist.TradeListPresenter
import tradelist.UiEvent
import trades.TradeItem
import trades.TradesResponse
import uistate.UiState
import validation.ValidationManager

class OpenPastTradeListFragment:InstaBaseFragment(),SchemeDetail {

    /**
     * Only results that carry a button text trigger a refresh. Both result dialogs built in this
     * class set btn_done, so they always qualify.
     */
    private val orderResultHandler: (OrderResult) -> Unit = { orderResult ->
        if (orderResult.buttonText != null) {

            onOrderResultRefresh()
        }
    }
    override fun onOrderResultRefresh() {
        uiEvents.onNext(UiEvent.OrderRefresh)
    }


    private lateinit var binding: TradesListBinding

    /**
     * Shared event bus for rows, the header and dialogs. Each events() method filters it with
     * ofType, so each subscriber sees only its own event type. Being a PublishSubject, it delivers
     * only events sent after subscription.
     */
    val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()


    private lateinit var section: ListSection

    private val tabTitles = listOf(
        "Open Trades",
        "Past Trades"
    )

    lateinit var args: ProgressDialog

    lateinit var preferences: SharedPreferences

    lateinit var presenter: TradeListPresenter

    lateinit var validationManager: ValidationManager

    private fun setupRecycler() {
        section = ListSection(disposables)
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.j(section)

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


    override fun renderTradeList(uiModel: UiState<TradesResponse>) {
        if (uiModel is UiState.ErrorState) {
            val errorMessage = uiModel.error
            section.showError(errorMessage)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            // A missing "instapromode" key counts as false.
            val showDetailButton = preferences.getBoolean("instapromode", false)

            // 🔥 Header logic
            val stats = model.tradeStats

            // If either value equals "0N", the header is removed and neither value is parsed with
            // toFloatIndian.
            if(stats.marginValueUtilized == "0N" || stats.totalPandL == "0N"){
                section.Z()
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
                section.c0(headerItem)
            }
            // Each row reads the selected tab while it is built, so rows match the tab active
            // during this render.
            val rows = stats.trades.map { row->
                TradeRowItem(row,uiEvents,isPastTrades = isPastTradesSelected(),instaProMode = showDetailButton)
            }

            if (rows.isNotEmpty()) {
                // Drop the empty-state item before showing the rows
                val existingEmptyItem = section.groups.singleOrNull { it is TradeEmptyItem }
                if (existingEmptyItem != null) {
                    section.C(existingEmptyItem)
                }
                section.h0(rows)
            } else {
                // The empty item is built with isPastTrades = true on both tabs.
                section.showEmpty(
                    TradeEmptyItem(
                        isPastTrades = true
                    )
                )
            }

            // homeTrades is replaced only when this page has trades and loadMore is set. Otherwise
            // getTrades keeps returning the previous list.
            if (stats.trades.isNotEmpty() && model.loadMore) {
                homeTrades = stats.trades
            }


            // Show sort/filter when trades exist or filters were applied
            setSortAndFilterVisible(rows.isNotEmpty() || filtersChanged)

        }



    }

    override fun renderRefreshableTrades(uiModel: UiState<TradesResponse>) {
        // The swipe spinner follows the loading flag for every state, including errors.
        binding.swipeRefresh.isRefreshing = uiModel.loading

        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            val showDetailButton = preferences.getBoolean("instapromode", false)

            val stats = model.tradeStats
            // Only the margin value is checked here. totalPandL is always passed to toFloatIndian
            // when the margin is not "0N".
            if(stats.marginValueUtilized == "0N"){
                section.Z()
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
                section.c0(headerItem)
            }
            val rows = stats.trades.map { row->
                TradeRowItem(row,uiEvents,isPastTrades = isPastTradesSelected(),instaProMode = showDetailButton)
            }
            if (rows.isNotEmpty()) {
                val existingEmptyItem = section.groups.singleOrNull { it is TradeEmptyItem }
                if (existingEmptyItem != null) {
                    section.C(existingEmptyItem)
                }
                section.h0(rows)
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

    override fun refreshEvents(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    var filters = TradeFilters()

    override fun getFilter(): TradeFilters = filters

    var sorting: UserManager? =null

    /**
     * Stays null until applySorting is called.
     */
    override fun currentSorting(): UserManager? =sorting

    /**
     * Nothing in this class resets filtersChanged. After the first filter is applied, sort/filter
     * stays visible even when the list is empty.
     */
    override fun applyFilters(filters: TradeFilters) {
        filtersChanged = true
        this.filters = filters
    }

    override fun sortEvents(): Observable<UiEvent.OpenSort> {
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
     * pair.second is passed both into ConfirmExitParams and directly to the dialog.
     */
    override fun renderExitConfirmation(pair: Pair<UiState<ExitConfirmationData>, Boolean>) {

        val uiModel = pair.first
        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showErrorMessage(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
        val params =
            ConfirmExitParams(response.exitConfirmationHeader,response.totalPl, response.exitConfirmationDetails.toFinType(),pair.second,response.exitConfirmationDetails.getRowType() )

        // The dialog gets a single flag that is true when the row type is either buy or sell.
        val isBuyOrSell = params.rowType.isBuy || params.rowType.isSell

        val orders = arrayListOf<OrderData>()
        orders.addAll(params.orders.map { it.toOrderData() })

            ConfirmExitDialog.newInstance(orders,pair.second,uiEvents,
                    params.header,params.totalPl,
            isBuyOrSell ) .show(childFragmentManager, "")
        }

    }

    override fun onBackPressed(): Boolean {
        // Back is consumed and Exit(true) is sent when this is the activity's only fragment or the
        // list has no groups. Otherwise the base class decides.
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

    override fun tabSelections(): Observable<Int> =
        binding.tlTrades.selections().map { it.position }


    override fun isFragmentVisible(): Boolean {
        return isResumed && isVisible
    }

    override fun tradeItemEvents(): Observable<UiEvent.TradeItem> {

        return uiEvents.ofType()

    }

    /**
     * The presenter is cleared first. Setting the adapter to null then makes the RecyclerView
     * release its views and holders before super tears down the view.
     */
    override fun onDestroyView() {
        presenter.onClearView()
        binding.recyclerTrades.adapter=null
        super.onDestroyView()

    }

    /**
     * When no tab text is available, this falls back to "Open Trades".
     */
    override val selectedTab: String
        get() = binding.tlTrades.selectedTabText.orDefault(tabTitles[0])

    override fun tabChangeEvents(): Observable<UiEvent.TabChange> {
        return uiEvents.ofType()
    }

    override fun retryEvents(): Observable<UiEvent.Retry> {
        return uiEvents.ofType()
    }

    private var homeTrades: List<TradeItem> = emptyList()

    override fun getTrades(): List<TradeItem> {
        return homeTrades
    }

    /**
     * This compares against a literal that must stay equal to tabTitles[1]. If they differ, the
     * past-trades tab is never detected.
     */
    fun isPastTradesSelected() =
        selectedTab == "Past Trades"

    override fun showOrderError(uiModel: UiState<String>) {

        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showErrorMessage(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val eventTitle = uiModel.data
            OrderResultDialog.newInstance(
                OrderResult(
                    type = R.drawable.ic_insta_checked,
                    orderId = -1,
                    message = eventTitle,
                    buttonText = R.string.btn_done
                ), orderResultHandler
            ).apply {
                // Back and outside touches do not dismiss the dialog, so it only closes through
                // its button.
                isCancelable = false
            } .show(childFragmentManager, "")

        }

    }

    override fun showOrderMessage(uiModel: UiState<String>) {
        showLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showErrorMessage(uiModel.error)

        }
        if (uiModel is UiState.SuccessState) {
            val eventTitle = uiModel.data

            OrderResultDialog.newInstance(
                OrderResult(
                    type = R.drawable.ic_insta_checked,
                    orderId = -1,
                    message = eventTitle,
                    buttonText = R.string.btn_done
                ), orderResultHandler
            ).apply {
                // Back and outside touches do not dismiss the dialog, so it only closes through
                // its button.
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

    override fun applySorting(sorting: UserManager) {
        this.sorting = sorting
    }


    var filtersChanged = false

    override fun getLayoutRes(): Int =
        R.layout.fragment_open_past_trade_list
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
        // The TradeAction event is sent only when validation reports Success. Any other result
        // drops the action without a message.
        validationManager.onResult { actionResult ->
            if (actionResult == ActionResult.Success) {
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
        binding.sortAndFilterGroup.visibility =
            if (visible) View.VISIBLE else View.GONE
    }


    /**
     * The binding and section must exist before the presenter starts. The render methods read both
     * lateinit fields and would throw if called earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.insta_open_trade_title)
        binding = TradesListBinding.bind(view)
        setupRecycler()
        presenter.onViewCreated()
        setupTabs()


        // Raise screen-loaded event
        screenLoadedSubject.onNext(AnalyticsEvents.ScreenLoaded)

    }

    override fun createDefaultContainerState():ContainerState{
        // The title is shown, while actions and footer are hidden. All other values come from
        // DEFAULT.
        return ContainerState.DEFAULT.copy(showTitle = true, showActions = false, showFooter = false)
    }

}
