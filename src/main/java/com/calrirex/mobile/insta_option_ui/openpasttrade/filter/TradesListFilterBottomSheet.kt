/*
 * A bottom sheet that lets the user pick a status filter and a sort order for the parent trade
 * list, then sends that choice back. onAttach takes the parent's event subject, its current filter
 * and its open or past mode, so the sheet has to be shown as a child of OpenPastTradeListFragment.
 * bindView then shows only the status chips that fit the mode and checks the chips that match the
 * current filter. applyFilter reads the checked chips into a FilterSelection, pushes
 * FilterSelected into the parent's subject and dismisses the sheet.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.filter

import android.content.Context
import android.view.View
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import databinding.TradesListFilterBinding
import filters.FilterSelection
import filters.FilterType
import filters.SortOption
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import tradefilter.TradesListFilterPresenter
import tradefilter.TradesListFilterView
import tradelist.UiEvent

class TradesListFilterBottomSheet : BaseBottomSheetFragment(), TradesListFilterView {

    private lateinit var binding: TradesListFilterBinding

    @Inject lateinit var presenter: TradesListFilterPresenter

    /**
     * Stays false until onAttach copies the parent's mode.
     */
    private var isPastTrade = false

    /**
     * This is the parent's own subject, so FilterSelected reaches whatever the parent has
     * subscribed to it.
     */
    private lateinit var filterSubject: PublishSubject<UiEvent>

    private lateinit var selectedFilter: FilterSelection

    override fun applyFilter() {
        filterSubject.onNext(UiEvent.FilterSelected(currentFilter()))
        close()
    }

    override fun close() {
        dismiss()
    }

    override fun getLayoutId(): Int = R.layout.bottom_sheet_trade_list_filter

    override fun bindView(view: View) {
        binding = TradesListFilterBinding.bind(view)
        // The presenter starts after binding is set, because doneClicks and cancelClicks read
        // binding.
        presenter.start()
        // Pending trades only apply to open trades, executed ones only to past trades
        binding.chipTradesPending.visibility = if (!isPastTrade) View.VISIBLE else View.GONE
        binding.chipTradesExecuted.visibility = if (!isPastTrade) View.GONE else View.VISIBLE
        showSelectedFilter(binding)
    }

    fun readFilterFromChips(): FilterSelection {
        val checkedStatusChipId = binding.chipGroupStatus.checkedChipId
        // When no status chip is checked, checkedChipId matches none of the branches and the
        // status falls back to All, as it does for the All chip.
        val status = when (checkedStatusChipId) {
            binding.chipTradesOpen.id -> FilterType.Open
            binding.chipTradesClosed.id -> FilterType.Closed
            binding.chipTradesPending.id -> FilterType.Pending
            binding.chipTradesExecuted.id -> FilterType.Executed
            binding.chipTradesRejected.id -> FilterType.Rejected
            else -> FilterType.All
        }
        val checkedSortChipId = binding.chipGroupSort.checkedChipId
        // Both the None chip and no checked chip give SortOption.None.
        val sort = when (checkedSortChipId) {
            binding.chipSortLatest.id -> SortOption.Latest
            binding.chipSortOldest.id -> SortOption.Oldest
            binding.chipSortHighestPnl.id -> SortOption.HighestPnl
            else -> SortOption.None
        }
        return FilterSelection(status, sort)
    }

    fun showSelectedFilter(binding: TradesListFilterBinding) {
        val statusChipId = when (selectedFilter.status) {
            FilterType.Open -> binding.chipTradesOpen.id
            FilterType.Closed -> binding.chipTradesClosed.id
            FilterType.Pending -> binding.chipTradesPending.id
            FilterType.Executed -> binding.chipTradesExecuted.id
            FilterType.Rejected -> binding.chipTradesRejected.id
            else -> binding.chipTradesAll.id
        }
        binding.chipGroupStatus.check(statusChipId)
        // Any sort other than Latest, Oldest or None, such as HighestPnl, checks the highest P&L
        // chip.
        val sortChipId = when (selectedFilter.sort) {
            SortOption.Latest -> binding.chipSortLatest.id
            SortOption.Oldest -> binding.chipSortOldest.id
            SortOption.None -> binding.chipSortNone.id
            else -> binding.chipSortHighestPnl.id
        }
        binding.chipGroupSort.check(sortChipId)
    }

    override fun doneClicks(): Observable<Unit> {
        return binding.btnDone.clicks()
    }

    override fun onAttach(context: Context) {
        (parentFragment as OpenPastTradeListFragment).let {
            filterSubject = it.uiEvents
            // selectedFilter is read here, before bindView, because showSelectedFilter needs it
            // there.
            selectedFilter = it.filters
            isPastTrade = it.isPastTradesSelected()
        }
        super.onAttach(context)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun currentFilter(): FilterSelection {
        // The filter is read from the chips at call time, not from selectedFilter, so it reflects
        // the user's latest changes.
        return readFilterFromChips()
    }

    override fun cancelClicks(): Observable<Unit> {
        return binding.btnCancel.clicks()
    }
}
