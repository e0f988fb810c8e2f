/*
 * Lists sectors as selectable rows and keeps the shared sort-filter state in step with the user's
 * choices. initViews picks up the event subject and the SortFilterInput from the parent
 * SortFilterPager, or fresh ones when there is none, and sets up a Groupie section before the
 * presenter starts. Each list the presenter sends to showSectors is first merged with any stored
 * selection, then shown and kept in items. A row click rebuilds the selection from items, raises
 * the fundamentals badge event and writes the selection back into SortFilterInput.
 */
package com.calrirex.mobile.portfolio.sortfilter.fundamental

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import analytics.AnalyticsEvents
import databinding.FragmentFundamentalBinding
import fundamentalitems.FundamentalItem
import fundamentals.FundamentalPresenter
import fundamentals.FundamentalView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import sectors.SectorData
import sectors.SectorItem
import sectors.SectorHelper
import oe0.SortFilterInput
import oe0.SortFilterUiEvent

class FundamentalFragment : MOSLCommonFragment(), FundamentalView {

    @Inject
    lateinit var presenter: FundamentalPresenter

    lateinit var binding: FragmentFundamentalBinding
    lateinit var section: Section
    private val items = ArrayList<FundamentalItem>()
    lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
    lateinit var sortFilterInput: SortFilterInput

    override fun getLayoutId() = R.layout.fragment_fundamental

    override fun resetClicks(): Observable<SortFilterUiEvent.Reset> =
        sortFilterUiEvents.ofType(SortFilterUiEvent.Reset::class.java)

    override fun onDestroy() {
        // Detaching the adapter drops the RecyclerView's reference to the section and its items
        // before the presenter stops.
        binding.legItems.adapter = null
        presenter.stop()
        super.onDestroy()
    }

    override fun initViews() {

        sortFilterUiEvents =
            (parentFragment as? SortFilterPager)?.sortFilterUiEvents ?: PublishSubject.create()
        // Shared with the parent, so selections written here are what the parent holds as
        // filterState.
        sortFilterInput = (parentFragment as? SortFilterPager)?.filterState ?: SortFilterInput()
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        val recycler = binding.legItems
        recycler.apply {
            this.adapter = adapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentFundamentalBinding.bind(view)

        initViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun showSectors(data: List<SectorData>) {
        // Resolving first lets a stored selection take precedence over values coming from the
        // presenter.
        val resolved = resolveSectors(data)
        val fundamentalItems = resolved.map { sector ->
            FundamentalItem(sector = sector, selectionHandler = itemClickListener)
        }

        // items holds only the latest list, the same one the section shows.
        items.clear()
        items.addAll(fundamentalItems)
        section.update(fundamentalItems)
    }

    /**
     * Ignores which item was clicked and recomputes from all items, so the badge event carries
     * true exactly while at least one sector has a non-null value.
     */
    private val itemClickListener: (FundamentalItem) -> Unit = {


        val selectedSectors = getSelectedSectors()
        sortFilterUiEvents.onNext(SortFilterUiEvent.ShowFundamentalsBadge(selectedSectors.isNotEmpty()))
        sortFilterInput.updateSelectedSectors(selectedSectors)
    }

    /**
     * A sector counts as selected when its value is non-null; subtitle, caption and value are
     * converted with toString.
     */
    private fun getSelectedSectors(): List<SectorItem> = items
        .filter { it.sector.value != null }
        .map {
            SectorItem(
                it.sector.key,
                it.sector.title,
                it.sector.subtitle.toString(),
                it.sector.caption.toString(),
                it.sector.value.toString(),
            )
        }.toList()

    fun clearFilters() {
        // Acts only on the items from the latest showSectors call, so it has no effect before the
        // first list arrives.
        items.forEach { it.release() }
    }

    // Without a stored selection the incoming values become the selection;
    // otherwise the stored values are applied onto the incoming sectors.
    fun resolveSectors(sectors: List<SectorData>): List<SectorData> {
        // Example: with stored entries for two keys and four incoming sectors, all four are
        // mapped, and the two whose key equals a normalized stored key receive that entry's value
        // through SectorHelper.wrap.
        val selected = sortFilterInput.selectedSectors
        if (selected.isEmpty()) {
            val newSelection = sectors
                .filter { it.value != null }
                .map {
                    SectorItem(
                        it.key,
                        it.title,
                        it.subtitle.toString(),
                        it.caption.toString(),
                        it.value.toString()
                    )
                }
            // Seeds the stored selection from the first list received, so later calls take the
            // other branch unless that list had no non-null values.
            sortFilterInput.updateSelectedSectors(newSelection)

            return sectors
        } else {
            // Stored values override incoming ones by matching the normalized key against sector.key.
            // A sector with no stored entry passes null into SectorHelper.wrap.
            return sectors.map { sector ->
                sector.copy(
                    value =   SectorHelper.wrap(selected.firstOrNull{ SectorHelper.normalize(it.key) == sector.key }
                        ?.value
                        )
                )
            }
        }
    }
}
