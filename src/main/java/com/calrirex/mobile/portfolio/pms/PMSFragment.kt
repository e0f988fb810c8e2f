/*
 * Shows a pull-to-refresh list for the PMS portfolio screen and is the view that its injected
 * presenter drives. The view is bound and the list built before the presenter is attached. The
 * presenter then reads swipe gestures from refreshes() and row events from uiEvents(), and pushes
 * states back through render(). Each state rebuilds one ListSection held in a Groupie adapter, and
 * every row item publishes into the shared eventSubject that uiEvents() filters.
 */
package com.calrirex.mobile.portfolio.pms

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import portfolioevent.FragmentEvent
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.portfolio.R
import databinding.FragmentPortfolioDayBinding
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import emptystate.EmptyItem
import analytics.AnalyticsEvents
import logging.ErrorLogger
import pmslist.PmsPresenter
import pmslist.PmsView
import pmsmodel.PmsUiState
import pmsitems.PmsHeaderItem
import pmsitems.PmsRowItem
import pmsheader.PmsHeaderBinder
import screen.ScreenConfig
import javax.inject.Inject

internal class PMSFragment : MOSLCommonFragment(), PmsView {

  override fun getDefaultState(): ScreenConfig = ScreenConfig.create()
  override fun getLayoutId(): Int = R.layout.fragment_portfolio_day_1

  lateinit var binding: FragmentPortfolioDayBinding
  lateinit var section: ListSection
  lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
  lateinit var mLayoutManager: LinearLayoutManager

  /**
   * Shared with every PmsRowItem so that rows can emit events; uiEvents() exposes only the UiEvent
   * subtypes.
   */
  private val eventSubject = PublishSubject.create<FragmentEvent>()

  @Inject lateinit var errorLogger: ErrorLogger
  @Inject lateinit var presenter: PmsPresenter

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentPortfolioDayBinding.bind(view)
    setTitleRes(R.string.pf_app_title_pms)
    // Must come before presenter.attach(), because render() and isEmptyStateVisible() read the
    // lateinit section, which throws if it is read before it is built.
    setupRecyclerView()
    presenter.attach()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun getPageTitle(): String = "portfolio_pms"

  override fun isEmptyStateVisible() = !section.hasItems()

  override fun onDestroyView() {
    presenter.detach()
    // The adapter field outlives the view, so clearing the RecyclerView's adapter keeps the
    // adapter from holding on to the destroyed view hierarchy.
    binding.recyclerView.adapter = null
    super.onDestroyView()
  }

  override fun refreshes(): Observable<Unit> = binding.swipeRefresh.refreshes()

  override fun uiEvents(): Observable<FragmentEvent.UiEvent> =
    eventSubject.ofType(FragmentEvent.UiEvent::class.java)

  override fun render(uiModel: UiState<PmsUiState>) {
    // isLoading drives the spinner in every state, and the error and success branches below are
    // checked separately. On success the section is cleared first so that rows never pile up.
    // Three items give a header holding data.count plus three rows, while zero items give a single
    // EmptyItem and skip the header binding.
    binding.swipeRefresh.isRefreshing = uiModel.isLoading
    if (uiModel is UiState.ErrorState) {
      val error = uiModel.error
      errorLogger.log("portfoliopms", "Portfolio/PMSDetail", error)
      section.showError(error)
    }
    if (uiModel is UiState.SuccessState) {
      val data = uiModel.data
      section.clear()
      if (data.items.isEmpty()) {
        section.add(EmptyItem())
      } else {
        val items = data.items.map {
          PmsRowItem(it, eventSubject)
        }
        PmsHeaderBinder.bind(binding, false, true, data.showHeader)
        section.add(PmsHeaderItem(data.count))
        section.addAll(items)
      }
    }
  }

  private fun setupRecyclerView() {
    val context = requireContext()
    section = ListSection { presenter.attach() }
    groupAdapter = GroupAdapter()
    groupAdapter.add(section)
    mLayoutManager = LinearLayoutManager(context)
    with(binding.recyclerView) {
      layoutManager = mLayoutManager
      adapter = groupAdapter
      // Disable item change animations
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
  }
}
