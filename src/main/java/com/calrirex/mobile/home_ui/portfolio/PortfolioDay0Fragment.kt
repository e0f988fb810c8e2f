/*
 * Shows the portfolio screen as a single ListSection in a two-column grid, filled from the
 * presenter's state callbacks. All events go through one PublishSubject that the fragment shares
 * with the managers and PortfolioActions; observeLoadEvents and observeNavigationEvents expose it
 * filtered by event type. onViewCreated must bind the view and run setupRecyclerView before
 * presenter.load(), because the state callbacks use the section and managers that setup creates. A
 * data success adds holdings, baskets and actions to the section, and a sections success is sent
 * back out as a Sections event.
 */
package com.calrirex.mobile.home_ui.portfolio

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.home_ui.R
import user.UserManager
import decoration.MarginDecoration
import h10.HomeSection
import h10.QuoteNewsBinding
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import l30.PortfolioDay0Presenter
import l30.PortfolioView
import sections.ListSection
import m30.PortfolioManager
import o30.PortfolioActions
import o30.ReadyMadeBasketsManager
import analytics.AnalyticsEvents
import t20.HomeEvent
import t20.NavigationTarget
import t20.dispatch
import logging.ErrorLogger
import v20.HomeUiMapper
import w20.FragmentFundTransferBinding

class PortfolioDay0Fragment : InvestorBaseFragment(), PortfolioView {
    lateinit var binding: FragmentFundTransferBinding
    @Inject lateinit var presenter: PortfolioDay0Presenter
    @Inject lateinit var homeUiMapper: HomeUiMapper
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var errorLogger: ErrorLogger
    lateinit var section: ListSection
    lateinit var portfolioManager: PortfolioManager
    lateinit var readyMadeBasketsManager: ReadyMadeBasketsManager
    /**
     * Last successful list from onSectionsState; null until one arrives.
     */
    private var holdings: List<HomeSection>? = null
    /**
     * A PublishSubject delivers only events emitted after a subscription, so observers must
     * subscribe before the presenter produces states.
     */
    private val eventSubject: PublishSubject<HomeEvent> = PublishSubject.create()

    override fun getMenuResId(): Int = R.menu.notification_menu
    override fun getLayoutId() = R.layout.home_fragment_portfolio_day0
    override fun observeLoadEvents(): Observable<HomeEvent.Sections> =
        eventSubject.ofType(HomeEvent.Sections::class.java)

    override fun observeNavigationEvents(): Observable<HomeEvent.Navigate> =
        eventSubject.ofType(HomeEvent.Navigate::class.java)

    private fun setupRecyclerView() {
        // Both managers get this fragment's eventSubject, so the events they emit reach the same
        // load and navigation observers.
        portfolioManager = PortfolioManager(eventSubject, userManager.clientCode())
        readyMadeBasketsManager = ReadyMadeBasketsManager(eventSubject)
        // The lambda given to ListSection runs presenter.load() again.
        section = ListSection { presenter.load() }
        section.bindEvents(analyticsEvents)

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        // The grid's span count is read from the adapter so both use 2, and Groupie's
        // spanSizeLookup lets each item choose its width out of those 2 columns.
        adapter.spanCount = 2
        val layoutManager = GridLayoutManager(requireContext(), adapter.spanCount)
        layoutManager.spanSizeLookup = adapter.spanSizeLookup

        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            this.adapter = adapter
            this.layoutManager = layoutManager
            addItemDecoration(
                MarginDecoration(
                    this.resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    /**
     * Extension on QuoteNewsBinding so pager and holdingsData are read from the data. A null value
     * skips its part, but PortfolioActions is always added last. Example: with pager null and
     * holdingsData present, only baskets and then actions are added.
     */
    fun QuoteNewsBinding.bindHomeData() {
        pager?.also {
            section.add(portfolioManager.fetchHoldings(it))
        }

        holdingsData?.also {
            section.add(readyMadeBasketsManager.fetchBaskets(it.id()))
        }

        section.add(PortfolioActions(eventSubject))
    }

    override fun onDataState(uiModel: UiState<QuoteNewsBinding>) {
        // The loading flag is applied for every state, before the error and success branches.
        section.setLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            // The second tag tells data errors apart from the "Home/Sections" errors logged below.
            errorLogger.logError("portfolioday0", "Home/Data", uiModel.error)
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.data.bindHomeData()
        }
    }

    override fun onSectionsState(uiModel: UiState<out List<HomeSection>>) {
        section.setLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("portfolioday0", "Home/Sections", uiModel.error)
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // Stored, then emitted as a Sections event to observers of observeLoadEvents.
            holdings = uiModel.data

            eventSubject.onNext(
                HomeEvent.Sections(uiModel.data)
            )
        }
    }

    fun shouldShowToolbar() = true
    override fun getPageTitle() = "portfolio_day0"
    override fun onDestroyView() {
        // The adapter is detached and the presenter released before the superclass tears down the
        // view.
        binding.recyclerView.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_notification -> {
                // The notification menu item becomes a navigation event on the shared subject;
                // returning true marks the selection handled.
                eventSubject.dispatch(
                    NavigationTarget.Notification,
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFundTransferBinding.bind(view)
        setHasOptionsMenu(true)
        setTitleRes(R.string.page_title_portfolio)
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
