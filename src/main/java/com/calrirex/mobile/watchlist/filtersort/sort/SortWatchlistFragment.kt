/*
 * Lists sort options in a RecyclerView and keeps the selection on one option at a time.
 * showSortItems passes incoming items through applySortFilter, which applies the SortFilterInput
 * state shared with the parent pager or adopts a preselected item as that state. It then wraps
 * each item in a SortWatchlistItem. A choice calls itemChangeListener, which stores the new state,
 * emits SortSelectionEvent, resets the other items and rebinds all rows.
 */
package com.calrirex.mobile.watchlist.filtersort.sort

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FundamentalBinding
import sortfilter.SortFilterInput
import uievents.SortFilterUiEvent
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import sortwatchlist.SortWatchlistItem
import sortwatchlist.SortWatchlistPresenter
import sortwatchlist.SortWatchlistView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import analytics.AnalyticsEvents
import sorting.SortFilterState
import sorting.SortItem

class SortWatchlistFragment : MOSLCommonFragment(),
  SortWatchlistView {

  @Inject lateinit var presenter: SortWatchlistPresenter
  lateinit var binding: FundamentalBinding
  lateinit var section: Section
  lateinit var sortFilterUiEvents: PublishSubject<SortFilterUiEvent>
  lateinit var sortFilterInput: SortFilterInput
  /**
   * Rebuilt by showSortItems and walked by the listener and refreshItems.
   */
  val sortItems = mutableListOf<SortWatchlistItem>()

  override fun getLayoutId() = R.layout.fragment_sort_filter
  private var position = -1

  /**
   * sortOrder comes from the chosen item's displayName; a missing name becomes an empty string.
   */
  private val itemChangeListener = { item: SortWatchlistItem ->

    val newFilterState = SortFilterState(
      sortItem = item.sortItem.id,
      sortOrder = item.sortItem.displayName().orEmpty()
    )

    sortFilterUiEvents.onNext(SortFilterUiEvent.SortSelectionEvent)

    sortFilterInput.state = newFilterState

    // the chosen item keeps its selection flags, every other item is reset
    sortItems.forEach { listItem ->
      if (item.sortItem.id == listItem.sortItem.id) {
        listItem.sortItem.apply {
          isAscendingSelected = item.sortItem.isAscendingSelected
          isDescendingSelected = item.sortItem.isDescendingSelected
        }
      } else {
        listItem.sortItem.reset()
      }
    }
    if (sortItems.size > 0) {
      // Posting runs the rebinds on a later main-thread pass rather than inside this listener
      // call.
      binding.legItems.post {
        sortItems.forEach { listItem -> listItem.rebind() }
      }
    }
  }

  override fun showSortItems(
    sort: List<SortItem>
  ) {
    sort.applySortFilter()
      .run {
        sortItems.clear()
        sortItems.addAll(
          map { sortItem ->
            SortWatchlistItem(
              sortItem = sortItem,
              itemChangeListener = itemChangeListener
            )
          }
        )
      }.also {
        section.update(sortItems)
      }
  }

  fun refreshItems() {
    sortItems.forEach { listItem ->
      listItem.refresh()
    }
  }

  /**
   * With no stored state, the first item marked in either direction becomes the stored state, or
   * null if none is, and the list is returned as is.
   */
  fun List<SortItem>.applySortFilter(): List<SortItem> {

    // Destructured as (sortItem, sortOrder), the id then the order text; items are copied, not
    // mutated. Example: state ("price", X) and an item "price" whose ascendingOrder is X gives
    // ascending true, descending false; every other item gets both false.
    val currentState: SortFilterState? = sortFilterInput.state

    // apply stored filter effect
    return currentState?.let { (sortItem, sortOrder) ->
      map { item: SortItem ->
        item.copy(
          isAscendingSelected = (sortOrder == item.ascendingOrder &&
            sortItem == item.id),
          isDescendingSelected = (sortOrder == item.descendingOrder &&
            sortItem == item.id)
        )
      }
    } ?: run {
      // apply default filter
      val defaultSortItem = find { sortItem -> sortItem.isAscendingSelected || sortItem.isDescendingSelected }

      // update default filter to filter state
      sortFilterInput.state = defaultSortItem?.let { sortItem ->
        SortFilterState(
            sortItem = sortItem.id,
            sortOrder = sortItem.displayName().orEmpty()
        )
      }

      // return original list
      this
    }
  }

  fun setPosition(position: Int) {
    this.position = position
  }

  override fun getPosition(): Int {
    return position
  }

  fun setupRecyclerView() {
    // Uses the pager's own SortFilterInput object, so state written here is seen there; otherwise
    // a fresh one.
    sortFilterInput = (parentFragment as? SortFilterWatchlistPager)
      ?.filterState ?: SortFilterInput()
    section = Section()
    val parentAdapter = GroupAdapter<GroupieViewHolder>().apply {
      this.add(section)
    }
    binding.legItems.apply {
      adapter = parentAdapter
      this.setHasFixedSize(true)
      layoutManager = LinearLayoutManager(this.context)
    }
  }

  override fun onDestroy() {
    presenter.onDestroy()
    binding.legItems.adapter = null
    super.onDestroy()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = FundamentalBinding.bind(view)
    // Needs binding first and must precede presenter.onViewCreated, since it creates section and
    // sortFilterInput, which showSortItems reads.
    setupRecyclerView()
    sortFilterUiEvents = (parentFragment as? SortFilterWatchlistPager)
      ?.uiEvents ?: PublishSubject.create()
    presenter.onViewCreated()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

}
