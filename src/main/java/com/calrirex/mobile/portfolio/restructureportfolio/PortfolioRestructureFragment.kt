/*
 * Presents a bottom sheet of tappable actions for restructuring the portfolio, driven by an
 * injected presenter. The presenter is attached once the list exists, supplies actions through
 * showActions() and closes the sheet through close(). Taps on SheetActionItem rows flow out
 * through actionEvents(), and a ScreenLoaded event is sent on stateEvents when the view is
 * created.
 */
package com.calrirex.mobile.portfolio.restructureportfolio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.portfolio.R
import databinding.FragmentPortfolioRestructureBinding
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import sheetitems.SheetActionItem
import restructure.PortfolioRestructurePresenter
import restructure.PortfolioRestructureView
import analytics.AnalyticsEvents
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

internal class PortfolioRestructureFragment : BottomSheetDialogFragment(), PortfolioRestructureView {
  @Inject
  lateinit var presenter: PortfolioRestructurePresenter

  lateinit var binding: FragmentPortfolioRestructureBinding
  lateinit var section: Section

  private val actionEventSubject = PublishSubject.create<SheetAction>()
  private val stateEventSubject = PublishSubject.create<AnalyticsEvents>()

  override val stateEvents: Observable<AnalyticsEvents>
    get() = stateEventSubject

  override fun showActions(uiModel: List<SheetAction>) {
    val items = uiModel.map {
      SheetActionItem(action = it)
    }
    // Section.update diffs the new items against the current ones, so repeated calls change only
    // the rows that differ.
    section.update(items)
  }

  override fun actionEvents(): Observable<SheetAction> =
    actionEventSubject.ofType(SheetAction::class.java)

  override fun onAttach(context: Context) {
    // Injected before super.onAttach, so presenter is already set by the time onViewCreated
    // attaches it.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_portfolio_restructure, container, false)

  override fun onDestroyView() {
    binding.recyclerView.adapter = null
    presenter.detach()
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    binding = FragmentPortfolioRestructureBinding.bind(view)
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    presenter.attach()
    stateEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun close() {
    dismiss()
  }

  /**
   * Always false, because the sheet has no empty state of its own.
   */
  override fun isEmptyStateVisible(): Boolean = false

  private fun setupRecyclerView() {
    section = Section()
    val adapter = GroupAdapter<GroupieViewHolder>()
    adapter.add(section)
    // Clicks on any other item type are ignored, and each SheetActionItem tap emits the
    // SheetAction that the item was built from.
    adapter.setOnItemClickListener { item, _ ->
      if (item is SheetActionItem) {
        actionEventSubject.onNext(item.action)
      }
    }
    with(binding.recyclerView) {
      layoutManager = LinearLayoutManager(context)
      this.adapter = adapter
    }
  }
}
