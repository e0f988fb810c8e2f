/*
 * Hosts a bottom-sheet dialog that shows sort and filter tabs for a portfolio list and swaps one
 * child fragment into the sheet for each tab. In onViewCreated the view binding is set first, then
 * setupTabs builds the tabs and the event wiring, and only then is the presenter attached.
 * setupTabs builds the tabs from filterType: "mf" gives sort and category, anything else gives
 * sort, fundamentals and sectors. Tab badges are driven by sortFilterUiEvents and onFilterResult,
 * and filterState gathers the results. onDestroyView detaches the presenter and drops the
 * subscriptions.
 */
package com.calrirex.mobile.portfolio.sortfilter

import af0.ExchangeItem
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import bd0.UiEvent
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.equity.EquityFragment
import com.calrirex.mobile.portfolio.mutualfund.MutualFundFragment
import com.calrirex.mobile.portfolio.sortfilter.category.PortfolioCategoryFragment
import com.calrirex.mobile.portfolio.sortfilter.fundamental.FundamentalFragment
import com.calrirex.mobile.portfolio.sortfilter.sector.SectorFragment
import com.calrirex.mobile.portfolio.sortfilter.sort.SortFragment
import dagger.android.support.AndroidSupportInjection
import fd0.PagerFragmentSortFilterBinding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import oe0.SortFilterInput
import oe0.SortFilterPresenter
import oe0.SortFilterUiEvent
import oe0.SortFilterView
import analytics.AnalyticsEvents

class SortFilterPager : BottomSheetDialogFragment(), SortFilterView {

    @Inject
    lateinit var presenter: SortFilterPresenter
    /**
     * Assigned in onViewCreated, so resetClicks and applyClicks may only be read after the view
     * exists.
     */
    lateinit var binding: PagerFragmentSortFilterBinding
    private val disposables = CompositeDisposable()
    private val viewEventSubject = PublishSubject.create<AnalyticsEvents>()
    val sortFilterUiEvents = PublishSubject.create<SortFilterUiEvent>()
    /**
     * Only this class can write it. onFilterResult merges into it, applyFilters resets it, and
     * filterData converts it again on every read.
     */
    var filterState : SortFilterInput = SortFilterInput()
        private set
    /**
     * setupTabs reads it once to build the tabs, so it must be set before the view is created; the
     * tab listener reads it again on every selection.
     */
    var filterType = ""
    /**
     * setupTabs assigns it, so applyFilters and onCloseRequested must not run before setupTabs. If
     * the parent is not the expected fragment type, it becomes a fresh subject with no
     * subscribers.
     */
    lateinit  var  uiEventSubject : PublishSubject<UiEvent>
    /**
     * Appended to without removing duplicates, and passed to every new SectorFragment as its
     * "Sectors" argument.
     */
    private val selectedSortIds = ArrayList<Int>()
    /**
     * Each read builds a new click observable from the current binding.
     */
    override val resetClicks: Observable<Unit>
        get() = binding.txtReset.clicks()

    override val applyClicks: Observable<Unit>
        get() =  binding.txtDone.clicks()

    override fun getTheme(): Int {
        return R.style.ThemeOverlay_MoslTheme_BottomSheetDialog
    }


    override val filterData: ExchangeItem
        get() = filterState.toExchangeItem()
    override val filterTypeKey: String
        get() = filterType

    fun addSelectedSortIds(sortIds: List<Int>) {
        selectedSortIds.addAll(sortIds)
    }
























    // Clears the selection of the visible tab, resets the stored filter state and closes the sheet.
    override fun applyFilters() {
        // Holds whichever child showFragment last placed in the container; a child of any other
        // type is skipped by the when.
        val currentFragment = childFragmentManager.findFragmentById(R.id.flBottomSheet)
        clearTabBadges()
        when (currentFragment) {
            is SortFragment -> currentFragment.clearItemSelection()
            is FundamentalFragment -> currentFragment.clearFilters()
            is SectorFragment -> currentFragment.clearFilterViews()
            is PortfolioCategoryFragment -> currentFragment.clearFilters()

        }
        // Clears the sort ids separately after reset and before Clear is emitted, so handleUiEvent
        // removes the badges for an empty state.
        filterState.reset()
        filterState.setSortIds(emptyList())
        sortFilterUiEvents.onNext(SortFilterUiEvent.Clear)
        // Sends true here, while onCloseRequested sends false, so the parent can tell a cleared
        // sheet from a plain close.
        uiEventSubject.onNext(UiEvent.SetDismissible(true))
        dismiss()
    }






    /**
     * Indices are tab positions. ShowSortBadge shows badge 0 whatever its payload. Category and
     * fundamentals both use index 1, because each is the second tab in its own layout. Any other
     * event, such as Clear, removes all badges.
     */
    private fun handleUiEvent(event: SortFilterUiEvent) {
        val  tabLayout =binding.tabSortFilter
        when (event) {
            is SortFilterUiEvent.ShowSortBadge, -> {
                tabLayout.setTabBadge(0, true)
            }

            is SortFilterUiEvent.ShowFundamentalsBadge -> {
               tabLayout.setTabBadge(1, event.show)
            }

            is SortFilterUiEvent.ShowSectorsBadge -> {
                tabLayout.setTabBadge(2, event.show)
            }

            is SortFilterUiEvent.ShowCategoryBadge -> {
                tabLayout.setTabBadge(1, event.show)
            }

            else -> {
                clearTabBadges()
            }
        }
    }


    /**
     * A null result is ignored. Badges are only added here, never removed. For example, a result
     * with a sort and two sectors shows badges 0 and 2.
     */
    override fun onFilterResult(result: ExchangeItem?) {
        result?.let { filterData ->
            filterState.update(filterData)
            if (filterData.sort != null) {
                showTabBadge(0)
            }
            if (!filterData.fundamentals.isNullOrEmpty()) {
                showTabBadge(1)
            }
            if (!filterData.sectors.isNullOrEmpty()) {
                showTabBadge(2)
            }
            if (!filterData.categories.isNullOrEmpty()) {
                showTabBadge(1)
            }
        }
    }


    /**
     * getTabAt returns null for a missing index, so such a call does nothing. Hiding removes the
     * badge, so the next show creates and styles a new one through orCreateBadge.
     */
    fun TabLayout.setTabBadge(tabIndex: Int, show: Boolean) {
        val tab = this.getTabAt(tabIndex)
        tab?.let { actualTab ->
            val badgeDrawable = actualTab.orCreateBadge
            if (show) {
                badgeDrawable.isVisible = true
                badgeDrawable.backgroundColor = ContextCompat.getColor(this.context, R.color.pumpkin)
                badgeDrawable.badgeGravity = BadgeDrawable.TOP_END
            } else {
                actualTab.removeBadge()
            }
        }
    }


    fun setupTabs() {


        val tabLayout = binding.tabSortFilter
        // Case-insensitive, so "MF" also selects the mutual-fund layout.
        val isMutualFund = filterType.equals("mf", ignoreCase = true)

        if (isMutualFund) {
            uiEventSubject = (parentFragment as? MutualFundFragment)?.eventSubject ?: PublishSubject.create()
            tabLayout.addTab(tabLayout.newTab().setText(R.string.pf_label_filter_sort))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.pf_label_filter_category))


        } else {
            uiEventSubject = (parentFragment as? EquityFragment)?.eventSubject ?: PublishSubject.create()
            tabLayout.addTab(tabLayout.newTab().setText(R.string.pf_label_filter_sort))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.pf_label_filter_fundamentals))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.pf_label__filter_sectors))

        }
        // The listener is registered after the tabs are added, so the first tab's automatic
        // selection does not reach it; this call fills the container instead.
        showFragment(0)
        val context = requireContext()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Matches on the tab title rather than its position. In mutual-fund mode the
                // category tab is at index 1 but maps to fragment position 3. Unknown titles fall
                // back to sort.
                if (filterType.equals("mf", ignoreCase = true)) {
                    val selectedTitle = tab.text
                    when (selectedTitle) {
                        context.getString(R.string.pf_label_filter_sort) -> showFragment(0)
                        context.getString(R.string.pf_label_filter_category) -> showFragment(3)
                        else -> showFragment(0)
                    }
                } else {
                    val selectedTitle = tab.text
                    when (selectedTitle) {
                        context.getString(R.string.pf_label_filter_sort) -> showFragment(0)
                        context.getString(R.string.pf_label_filter_fundamentals) -> showFragment(1)
                        context.getString(R.string.pf_label__filter_sectors) -> showFragment(2)
                        else -> showFragment(0)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Tied to disposables, so it stops in onDestroyView.
        sortFilterUiEvents
            .subscribe { event -> handleUiEvent(event) }
            .addTo(disposables)
    }



    fun clearTabBadges() {
        val tabLayout = binding.tabSortFilter
        val tabCount = tabLayout.tabCount
        // The range includes tabCount itself; getTabAt returns null for that index, so setTabBadge
        // skips it.
        for (i in 0..tabCount) {
            binding.tabSortFilter.setTabBadge(i, false)
        }
    }



    fun showTabBadge(index: Int) {
        val tabLayout = binding.tabSortFilter
        tabLayout.setTabBadge(index, true)
    }



    override fun isDismissible(): Boolean {
       return false
    }

    /**
     * Tells the parent the sheet is not dismissible before closing it.
     */
    override fun onCloseRequested() {
        uiEventSubject.onNext(UiEvent.SetDismissible(false))
        dismiss()
    }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the presenter is set before any later lifecycle
        // callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the style from getTheme.
        return BottomSheetDialog(requireContext(), theme)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pager_fragment_sort_filter, container, false)
    }

    override fun onDestroyView() {
        // Detaches the presenter and clears the subscriptions before the view is torn down, so no
        // handler touches a stale binding.
        presenter.detach()
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, because setupTabs and the presenter's click streams both read the
        // binding.
        binding = PagerFragmentSortFilterBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        presenter.attach()
        // A PublishSubject does not replay, so only observers already subscribed to getViewEvents
        // receive this event.
        viewEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }


    /**
     * Builds a new child each time and replaces the old one, so the previous child's selection is
     * lost. Only SectorFragment gets arguments. Any position other than 0 to 3 shows sort.
     */
    fun showFragment(position: Int) {

        val fragment: Fragment = when (position) {
            0 -> SortFragment()
            1 -> FundamentalFragment()
            2 -> SectorFragment().apply {
                arguments = bundleOf("Sectors" to selectedSortIds)
            }
            3-> PortfolioCategoryFragment() // Category
            else -> SortFragment()
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.flBottomSheet, fragment)
            .commit()
    }


    override fun getViewEvents(): Observable<AnalyticsEvents> {
        return viewEventSubject
    }
}
