/*
 * Shows a bottom sheet where the user picks a sort order and filters, with one child fragment per
 * tab placed in a single container. In onAttach the presenter is injected and a result callback is
 * picked based on the parent fragment's type. After the tabs are built, the presenter is started;
 * it reads the Done and Reset clicks and the current state through the SortFilterContract methods,
 * then calls back into applyFilters, resetFilters or updateBadges. Selection events pushed into
 * uiEvents set or clear per-tab badges, and filterState holds the merged selection that
 * getSortFilterData hands back.
 */
package com.calrirex.mobile.watchlist.filtersort

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import dagger.android.support.AndroidSupportInjection
import filter.StockSipFilter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import sortfilter.SortFilter
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.WatchListFragment
import com.calrirex.mobile.watchlist.filtersort.filter.assettype.AssettypeFragment
import com.calrirex.mobile.watchlist.filtersort.filter.fundamental.FilterFundamentalFragment
import com.calrirex.mobile.watchlist.filtersort.filter.sector.FilterSectorFragment
import com.calrirex.mobile.watchlist.filtersort.sort.SortWatchlistFragment
import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import databinding.SortFilterBinding
import analytics.AnalyticsEvents
import javax.inject.Inject
import model.SortFilterData
import sortfilter.SortFilterContract
import sortfilter.SortFilterInput
import sortfilter.SortFilterPresenter
import uievents.SortFilterUiEvent

class SortFilterWatchlistPager : BottomSheetDialogFragment(), SortFilterContract {

    // Presenter
    @Inject
    lateinit var presenter: SortFilterPresenter

    // ViewBinding
    lateinit var binding: SortFilterBinding

    /**
     * Holds the uiEvents subscription made in setupTabs; it is disposed in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    // Events (Rx)
    private val viewEvents = PublishSubject.create<AnalyticsEvents>()
    /**
     * Public so other code can push selection events; each one is routed to handleUiEvent to
     * update a tab badge.
     */
    val uiEvents = PublishSubject.create<SortFilterUiEvent>()

    // Input / state
    val source: String get() = arguments?.getString("stockSipData").orEmpty()
    /**
     * Passed to every child page and returned by getSelectedTab; it is never changed inside this
     * class, so it stays -1 unless a caller sets it.
     */
    var initialTab: Int = -1
    /**
     * Accumulates the data merged in by updateBadges and is emptied by resetFilters.
     */
    var filterState = SortFilterInput()
    /**
     * Assigned only in onAttach, and only when the parent is a WatchListFragment or a
     * StockSipFragment.
     */
    lateinit var sortFilterListener: (SortFilterData) -> Unit

    override fun getTheme(): Int = R.style.ThemeOverlay_MoslTheme_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that presenter is set before any later lifecycle
        // step uses it.
        AndroidSupportInjection.inject(this)
        if (parentFragment is WatchListFragment) {
            val parent = parentFragment as? WatchListFragment
            // Wraps the data in SortFilter for the watchlist parent, while the StockSip branch
            // below converts it with StockSipFilter.from.
            sortFilterListener = { data -> parent?.onSectionClick?.invoke(SortFilter(data)) }
        } else if (parentFragment is StockSipFragment) {
            val parent = parentFragment as? StockSipFragment
            sortFilterListener = { data -> parent?.selectionCallback?.invoke(StockSipFilter.from(data)) }
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.pager_fragment_sort_filter_watchlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = SortFilterBinding.bind(view)
        // The binding must exist before setupTabs and presenter.start, because both read views
        // through it.
        super.onViewCreated(view, savedInstanceState)

        setupTabs()
        presenter.start()

        viewEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupTabs() {

        binding.tabSortFilter.apply {
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL

            addTab(newTab().setText(R.string.wl_label_sort))
            addTab(newTab().setText(R.string.wl_label_fundamentals))

            // A "Watchlist" source gets four tabs with MODE_AUTO; any other source, including a
            // missing argument (which reads as an empty string), keeps only Sort and Fundamentals
            // in fixed mode.
            if (source == "Watchlist") {
                tabMode = TabLayout.MODE_AUTO
                addTab(newTab().setText(R.string.wl_label_sectors))
                addTab(newTab().setText(R.string.wl_label_asset_type))
            }
        }

        // The Sort page is shown first, before the listener is attached, so no tab-selected
        // callback fires for it.
        showFragment(0)

        binding.tabSortFilter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val ctx = requireContext()
                // The page is chosen by comparing the tab's label text, not its index. For
                // example, a tab labelled with wl_label_sectors opens page 2, and an unknown label
                // falls back to Sort.
                when (tab.text) {
                    ctx.getString(R.string.wl_label_sort) -> showFragment(0)
                    ctx.getString(R.string.wl_label_fundamentals) -> showFragment(1)
                    ctx.getString(R.string.wl_label_sectors) -> showFragment(2)
                    ctx.getString(R.string.wl_label_asset_type) -> showFragment(3)
                    else -> showFragment(0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        uiEvents.subscribe { handleUiEvent(it) }.addTo(disposables)
    }

    /**
     * Each call creates a new page instance and replaces the container's contents, so selections
     * that are not stored elsewhere are lost when the user switches tabs.
     */
    private fun showFragment(position: Int) {

        val fragment = when (position) {
            0 -> SortWatchlistFragment().apply { setPosition(initialTab) }
            1 -> FilterFundamentalFragment().apply { setPageIndex(initialTab) }
            2 -> FilterSectorFragment().apply { setPosition(initialTab) }
            3 -> AssettypeFragment().apply { setPageIndex(initialTab) }
            else -> SortWatchlistFragment().apply { setPosition(initialTab) }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.flBottomSheet, fragment)
            .commit()
    }

    /**
     * A missing index returns early. Selecting shows a top-end badge in the pumpkin colour;
     * deselecting removes the badge entirely instead of hiding it.
     */
    fun setTabBadge(tabLayout: TabLayout, tabIndex: Int, selected: Boolean) {
        val tab = tabLayout.getTabAt(tabIndex) ?: return
        val badge = tab.getOrCreateBadge()

        if (selected) {
            badge.isVisible = true
            badge.backgroundColor = ContextCompat.getColor(
                tabLayout.context,
                R.color.pumpkin
            )
            badge.badgeGravity = BadgeDrawable.TOP_END
        } else {
            tab.removeBadge()
        }
    }

    private fun clearBadges() {
        val tabCount = binding.tabSortFilter.tabCount
        // The range includes tabCount itself; getTabAt returns null for that index, so the last
        // pass does nothing.
        for (i in 0..tabCount) {
            setTabBadge(binding.tabSortFilter, i, false)
        }
    }

    private fun showBadgeAt(index: Int) {
        setTabBadge(binding.tabSortFilter, index, true)
    }

    /**
     * Maps each event to a fixed tab index: sort to 0, fundamentals to 1, sectors to 2, and
     * SelectionChangedEvent to 3. Any other event clears all badges.
     */
    private fun handleUiEvent(event: SortFilterUiEvent) {
        when (event) {
            is SortFilterUiEvent.SortSelectionEvent -> {
                // A sort event always turns on its badge, whatever the event carries.
                setTabBadge(binding.tabSortFilter, 0, true)
            }

            is SortFilterUiEvent.FundamentalSelectionEvent -> {
                setTabBadge(binding.tabSortFilter, 1, event.isSelected)
            }

            is SortFilterUiEvent.SectorSelectionEvent -> {
                setTabBadge(binding.tabSortFilter, 2, event.isSelected)
            }

            is SortFilterUiEvent.SelectionChangedEvent -> {
                setTabBadge(binding.tabSortFilter, 3, event.isSelected)
            }

            else -> clearBadges()
        }
    }

    /* -------------------------------------------------------
     * SortFilterContract implementation
     * ------------------------------------------------------- */
    override fun getApplyClicks(): Observable<Unit> =
        binding.txtDone.clicks()

    override fun getResetClicks(): Observable<Unit> =
        binding.txtReset.clicks()

    override fun getSelectedTab(): Int = initialTab

    /**
     * The presenter is told the sheet does not allow dismissal.
     */
    override fun allowsDismiss(): Boolean = false

    override fun getSortFilterData(): SortFilterData = filterState.toSortFilterData()

    override fun getViewEvents(): Observable<AnalyticsEvents> = viewEvents

    /**
     * Merges the data into filterState and only turns badges on, never off. For example, a
     * non-null sort and a non-empty sectors list light tabs 0 and 2 and leave the others as they
     * are.
     */
    override fun updateBadges(data: SortFilterData?) {
        data?.let { model ->
            filterState.update(model)

            model.sort?.let { showBadgeAt(0) }

            if (!model.fundamentals.isNullOrEmpty()) {
                showBadgeAt(1)
            }

            if (!model.sectors.isNullOrEmpty()) {
                showBadgeAt(2)
            }

            if (!model.assetTypes.isNullOrEmpty()) {
                showBadgeAt(3)
            }
        }
    }


    override fun applyFilters(data: SortFilterData) {
        // The sheet is dismissed first, and the listener is then called with the applied data.
        dismiss()
        sortFilterListener(data)
    }

    /**
     * Resets whichever page is currently in the container, using that page type's own reset
     * method. Pages that are not showing need no reset, because switching tabs recreates them.
     */
    override fun resetFilters() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.flBottomSheet)

        clearBadges()

        when (currentFragment) {
            is SortWatchlistFragment -> {
                currentFragment.refreshItems()
            }

            is FilterFundamentalFragment -> {
                currentFragment.releaseItems()
            }

            is AssettypeFragment -> {
                currentFragment.resetFilters()
            }

            is FilterSectorFragment -> {
                currentFragment.clearFilters()
            }
        }

        // Stored state is cleared, and the listener receives an empty SortFilterData.
        filterState.reset()
        // SortFilterClickEvent has no case of its own in handleUiEvent, so it reaches the else
        // branch and clears the badges again.
        uiEvents.onNext(SortFilterUiEvent.SortFilterClickEvent)
        // Unlike applyFilters, resetting does not dismiss the sheet.
        sortFilterListener(SortFilterData())
    }

    override fun onDestroyView() {
        // The presenter is released and the subscriptions are disposed while the view still
        // exists, before super tears it down.
        presenter.release()
        disposables.dispose()
        super.onDestroyView()
    }

}
