/*
 * Shows a filterable list of transfers: a spinner of transfer types, a date-range picker and a
 * RecyclerView whose single ListSection holds one TransferTypeItem per transfer. The view methods
 * expose the spinner, picker and shared completed-transfer stream to the presenter, and
 * renderState and renderList take its results back into the widgets. setupViews must run before
 * presenter.load, because rendering writes into the spinner adapter and section it creates.
 * Completed transfers come from the parent pager's shared subject.
 */
package com.calrirex.mobile.fundtransfer.transferstatus

import adapters.ExchangeAdapterFactory
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import binders.setSpinnerItems
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.fundtransfer.FundTransferPagerFragment
import databinding.FragmentTransferStatusBinding
import daterange.DateRange
import analytics.AnalyticsEvents
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.widget.itemSelections
import javax.inject.Inject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import selection.SelectionAdapter
import status.TransferStatusPresenter
import status.TransferStatusView
import statusitems.TransferStatusHeaderItem
import statusitems.TransferTypeItem
import transfer.ExchangeItem
import transfermodel.TransferStatusState
import transfermodel.TransferType
import uistate.UiState

class TransferStatusFragment : PagerItemBaseFragment(), TransferStatusView {

    private lateinit var binding: FragmentTransferStatusBinding
    @Inject lateinit var presenter: TransferStatusPresenter
    private lateinit var transferTypeAdapter: ArrayAdapter<String>
    private lateinit var section: ListSection
    /**
     * Tracks which list item is selected; init makes it allow one selection at a time.
     */
    private val itemClickSubject = SelectionAdapter<SelectionAdapter.Item>()

    init {
        itemClickSubject.setSingleSelection(true)
    }

    /**
     * Ignores clicks on anything but a TransferTypeItem, such as the header; a clicked item runs
     * its own onClick and then becomes the single selection.
     */
    private val itemClickListener = OnItemClickListener { groupAdapterItem, _ ->
        if (groupAdapterItem is TransferTypeItem) {
            groupAdapterItem.onClick()
            itemClickSubject.select(groupAdapterItem)
        }
    }

    @Inject
    internal lateinit var fundTransferModifiedSubject: PublishSubject<ExchangeItem>

    override fun getDateRange(): DateRange? {
        return binding.dateRangePicker.selectedDateRange
    }

    override fun getTransferChanges(): Observable<ExchangeItem.Completed> {
        // Drops every other ExchangeItem subtype, so only completed transfers reach the presenter.
        return fundTransferModifiedSubject.ofType(ExchangeItem.Completed::class.java)
    }

    private fun setupViews() {
        transferTypeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), emptyList<String>())
        binding.sprTransferType.adapter = transferTypeAdapter
        binding.dateRangePicker.setDisplayDateFormat("dd MMM yy")
        // The lambda gives the section a way to call presenter.load again.
        section = ListSection { presenter.load() }
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.rvTransfers.adapter = adapter
        binding.rvTransfers.layoutManager = LinearLayoutManager(requireContext())

        // Shares the pager's subject; falls back to a standalone one outside the pager.
        fundTransferModifiedSubject =
                (parentFragment as? FundTransferPagerFragment)?.modifiedSubject ?: PublishSubject.create()
    }

    override fun renderState(uiModel: UiState<TransferStatusState>) {
        // Applied for every state, so the loading indicator clears when an error or success state
        // arrives.
        section.setLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val state = uiModel.data
            // Spinner choices are replaced from the state, together with the picker range and
            // list, only on success; an error keeps what was shown before.
            transferTypeAdapter.setSpinnerItems(
                binding.sprTransferType,
                state.transferTypes
            )
            binding.dateRangePicker.setDateRange(state.dateRange)
            section.setHeader(TransferStatusHeaderItem())

            val list = state.transfers.map {
                TransferTypeItem(it, itemClickListener)
            }
            section.setItems(list)
            // The same item instances go to the section and to the selection adapter, so a click
            // selects the object that is on screen.
            itemClickSubject.setItems(list)
        }
    }

    override fun getTransferTypeSelections(): Observable<Int> {
        return binding.sprTransferType.itemSelections()
    }

    /**
     * Only success replaces the list; loading and error states leave the current items unchanged.
     */
    override fun renderList(uiModel: UiState<List<TransferType>>) {
        if (uiModel is UiState.SuccessState) {
            val list = uiModel.data.map {
                TransferTypeItem(it, itemClickListener)
            }
            section.setItems(list)
            itemClickSubject.setItems(list)
        }
    }

    override fun getDateRangeChanges(): Observable<DateRange> {
        return binding.dateRangePicker.createRangeObservable()
    }

    override fun getSelectedTransferType(): String? {
        // Null when nothing is selected or the selected entry is not a String.
        return (binding.sprTransferType.selectedItem as? String)
    }

    override fun isSectionEmpty(): Boolean {
        // True before the first successful render and after an empty transfer list.
        return !section.hasItems()
    }

    override fun onDestroyView() {
        // The presenter is detached before the adapters are cleared and the view is torn down.
        presenter.detach()
        binding.sprTransferType.adapter = null
        binding.rvTransfers.adapter = null
        super.onDestroyView()
    }


    override fun getLayoutId() = R.layout.fragment_transfer_status

    override fun getPageTitle() = "transfer_status"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTransferStatusBinding.bind(view)
        setupViews()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun onRefresh() {
        // Only emits the screen-loaded analytics event; it does not call presenter.load.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
