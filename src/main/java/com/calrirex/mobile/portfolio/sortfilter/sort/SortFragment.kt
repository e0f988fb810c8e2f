/*
 * Shows a list of sort options and records the user's choice in a sort state shared with the
 * parent SortFilterPager. onViewCreated binds the view and runs initViews, which wires the shared
 * state and the list section, before presenter.start. The presenter then delivers options through
 * showSorts, which marks them against the stored selection and replaces the list contents. A tap
 * stores the new sort, emits a ShowSortBadge event and, after a delay, clears the selection on
 * every other row.
 */
package com.calrirex.mobile.portfolio.sortfilter.sort

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvents
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import databinding.FragmentFundamentalBinding
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import sortlist.FragmentFundTransferBinding
import sortlist.JetFundTransferView
import sortlist.UserManager
import sortmodel.SelectedSort
import sortmodel.SortItem
import oe0.SortFilterInput
import oe0.SortFilterUiEvent

class SortFragment : MOSLCommonFragment(), JetFundTransferView {
    @Inject
    lateinit var presenter: UserManager
    lateinit var binding: FragmentFundamentalBinding
    override fun getLayoutId(): Int = R.layout.fragment_fundamental
    lateinit var section: Section
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    lateinit var sortFilterInput: SortFilterInput
    val sortItems = mutableListOf<FragmentFundTransferBinding>()
    /**
     * Holds the delayed clear tasks from the last tap so that the next tap can cancel them.
     */
    private val pendingClears = mutableListOf<Runnable>()

    /**
     * Cancelling the earlier clears before scheduling new ones means that quick taps on different
     * rows never clear the row that was tapped last. A missing label is stored as an empty string.
     */
    private val itemClickListener: (FragmentFundTransferBinding) -> Unit = { item ->
        val selectedSort = SelectedSort(item.sortItem.id, item.sortItem.label() ?: "")
        sortFilterUiEvents.onNext(SortFilterUiEvent.ShowSortBadge)
        sortFilterInput.selectSort(selectedSort)
        pendingClears.forEach { binding.recyclerView.removeCallbacks(it) }
        pendingClears.clear()
        // Every other item gets its selection cleared after a short delay
        sortItems.forEach { indexItem ->
            if (item != indexItem) {
                // A clear is scheduled for each row except the tapped one, so with four rows one
                // tap posts three tasks, each 500 ms later.
                val clear = Runnable {
                    indexItem.clearSelection()
                }
                pendingClears.add(clear)
                binding.recyclerView.postDelayed(clear, 500)
            }
        }
    }

    /**
     * Rebuilds the row list from scratch on each call, so sortItems only ever holds the rows of
     * the latest list.
     */
    override fun showSorts(sort: List<SortItem>) {
        val currentSort = applySortFilter(sort)
        val sortList = currentSort.map { FragmentFundTransferBinding(it, itemClickListener) }
        sortItems.clear()
        sortItems.addAll(sortList)
        section.update(sortItems)
    }

    fun clearItemSelection() {
        sortItems.forEach {
            it.clearSelection()
        }
    }

    // Without a stored selection, stores the first selected or default item; otherwise marks the items matching the stored selection
    fun applySortFilter(list: List<SortItem>): List<SortItem> {
        val selectedSort = sortFilterInput.current()
        if (selectedSort == null) {
            val default =
                list.firstOrNull { it.isSelected || it.isDefault }
            // If no item is selected or default, a null selection is stored and the list is
            // returned unchanged.
            sortFilterInput.selectSort(default?.let { SelectedSort(it.id, it.label() ?: "") })
            return list
        }
        // Example: with a stored id 3 and code "P", an item with id 3 and code "P" becomes
        // selected, and one with id 3 and altCode "P" becomes default. All other items lose both
        // flags.
        return list.map {
            it.copy(
                isSelected = selectedSort.code == it.code && selectedSort.id == it.id,
                isDefault = selectedSort.code == it.altCode && selectedSort.id == it.id
            )
        }
    }

    // ============================================ VIEWS ======================================================
    override fun initViews(){
        // Without a SortFilterPager parent, a new subject and input are created, so events and
        // selections reach no other screen.
        sortFilterUiEvents = (parentFragment as? SortFilterPager)?.sortFilterUiEvents ?: PublishSubject.create()
        sortFilterInput = (parentFragment as? SortFilterPager)?.filterState ?: SortFilterInput()
        section = Section()
        GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            with(binding.recyclerView) {
                adapter = this@apply
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    override fun onDestroy() {
        presenter.detach()
        // Removing the adapter lets the RecyclerView drop its reference to the Groupie adapter and
        // its rows.
        binding.recyclerView.adapter = null
        super.onDestroy()
    }
    // ======================================== LIFECYCLE =======================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFundamentalBinding.bind(view)
        // Must run before presenter.start, because showSorts reads sortFilterInput and section.
        initViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
