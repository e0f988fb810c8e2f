/*
 * Lists fundamental filter entries in a RecyclerView through a Groupie Section and keeps their
 * selection in a SortFilterInput, normally the parent pager's filterState. setupRecycler creates
 * the section and picks that input before the presenter starts. The presenter then calls
 * onDataLoaded, which merges any saved selection into the incoming SectorData before building one
 * FundamentalItem per entry. Each item click recomputes the selection from the items whose value
 * is non-null, announces whether that selection is empty on the sort filter event subject and
 * writes it back into the SortFilterInput.
 */
package com.calrirex.mobile.watchlist.filtersort.filter.fundamental

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import databinding.FundamentalBinding
import sortfilter.SortFilterInput
import uievents.SortFilterUiEvent
import fundamentalfilter.FundamentalPresenter
import fundamentalfilter.FundamentalView
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import javax.inject.Inject
import analytics.AnalyticsEvents
import sectors.SectorData
import sectors.SectorHelper
import sectors.SectorItem
import fundamentalitems.FundamentalItem

class FilterFundamentalFragment : MOSLCommonFragment(),
    FundamentalView {

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    lateinit var binding: FundamentalBinding
    /**
     * Started in onViewCreated after setupRecycler and disposed in onDestroy.
     */
    @Inject lateinit var presenter: FundamentalPresenter
    /**
     * The only group the adapter holds; onDataLoaded replaces its contents through section.update.
     */
    lateinit var section: Section
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    /**
     * Shared with the pager when there is one, so selections written here become the pager's
     * filterState.
     */
    lateinit var sortFilterInput: SortFilterInput

    private val items = mutableListOf<FundamentalItem>()
    /**
     * Stays -1 until setPageIndex is called.
     */
    private var pageIndex: Int = -1

    override fun getLayoutId(): Int =
        R.layout.fragment_sort_filter

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FundamentalBinding.bind(view)
        // Must come before presenter.start, because onDataLoaded reads section and
        // sortFilterInput, which are lateinit and set only in setupRecycler.
        setupRecycler()

        sortFilterUiEvents =
            (parentFragment as? SortFilterWatchlistPager)?.uiEvents
                ?: PublishSubject.create()

        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroy() {
        // Detaching the adapter drops the RecyclerView's link to the group adapter before the
        // presenter is disposed.
        binding.legItems.adapter = null
        presenter.dispose()
        super.onDestroy()
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    fun setupRecycler() {

        sortFilterInput =
            (parentFragment as? SortFilterWatchlistPager)?.filterState
                ?: SortFilterInput()

        section = Section()

        val groupAdapter: GroupAdapter<*> = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(section)

        binding.legItems.apply {
            adapter = groupAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
    }

    // -------------------------------------------------------------------------
    // Presenter Callbacks
    // -------------------------------------------------------------------------

    override fun onDataLoaded(data: List<SectorData>) {

        // Runs before the items are built, so the rows start from the saved selection rather than
        // from the presenter's raw values.
        val finalData = applySavedSelection(data)

        val newItems = finalData.map {
            FundamentalItem(
                sector = it,
                selectionHandler = itemClickListener
            )
        }

        // items is replaced on each load, so getSelectedItems only reports the entries shown.
        items.clear()
        items.addAll(newItems)
        // Groupie's update diffs the new list against the current contents and dispatches only the
        // changes.
        section.update(newItems)
    }

    override fun sortFilterClicks(): Observable<SortFilterUiEvent.SortFilterClickEvent> =
        sortFilterUiEvents.ofType(SortFilterUiEvent.SortFilterClickEvent::class.java)

    // -------------------------------------------------------------------------
    // Selection Handling (UI → State)
    // -------------------------------------------------------------------------

    private val itemClickListener: (FundamentalItem) -> Unit = { item ->

        val selected = getSelectedItems()

        sortFilterUiEvents.onNext(
            SortFilterUiEvent.FundamentalSelectionEvent(selected.isNotEmpty())
        )

        sortFilterInput.setSelected(selected)
    }

    /**
     * The selection is every entry carrying a non-null value; the clicked item is not consulted,
     * so all items are scanned. For example, items with values null, "5" and "10" give two
     * SectorItems, with each field converted by toString.
     */
    fun getSelectedItems(): List<SectorItem> =
        items
            .filter { it.sector.value != null }
            .map {
                SectorItem(
                    it.sector.key.toString(),
                    it.sector.title.toString(),
                    it.sector.subtitle.toString(),
                    it.sector.caption.toString(),
                    it.sector.value.toString()
                )
            }
            .toList()

    // -------------------------------------------------------------------------
    // Sync From State
    // -------------------------------------------------------------------------

    // Stores the initial selection when nothing is saved yet, otherwise
    // restores each saved value onto the entry with the matching key.
    fun applySavedSelection(
        original: List<SectorData>
    ): List<SectorData> {

        val selected = sortFilterInput.getSelected()

        if (selected.isEmpty()) {
            // Seeds the store with entries that already have a value. For example, A(value=null)
            // and B(value="x") store only B, and the list is returned unchanged.
            sortFilterInput.setSelected(
                original
                    .filter { it.value != null }
                    .map {
                        SectorItem(
                            it.key.toString(),
                            it.title.toString(),
                            it.subtitle.toString(),
                            it.caption.toString(),
                            it.value.toString()
                        )
                    }
            )
            return original
        }

        // With a saved selection every entry's value is replaced, not only the matched ones. For
        // example, if saved holds key A with "5", entry A gets wrap("5") and unmatched entry B
        // gets wrap(null).
        return original.map { item ->

            val match = selected.firstOrNull {
                // Saved keys are normalised before comparing, while item keys are compared as they
                // arrive.
                SectorHelper.normalize(it.key) == item.key
            }

            // copy leaves the incoming SectorData as it was and yields a new entry for the
            // section.
            item.copy(
                value = SectorHelper.wrap(match?.value)
            )
        }
    }
    // -------------------------------------------------------------------------
    // Misc
    // -------------------------------------------------------------------------

    fun releaseItems() {
        // items is not cleared here, so getSelectedItems still reads these entries after release.
        items.forEach { it.release() }
    }

    override fun getPageIndex(): Int = pageIndex

    fun setPageIndex(index: Int) {
        pageIndex = index
    }
}
