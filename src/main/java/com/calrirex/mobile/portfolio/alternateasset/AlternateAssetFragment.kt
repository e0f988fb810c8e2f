package com.calrirex.mobile.portfolio.alternateasset

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import binder.bindOverview
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.portfolio.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import databinding.AlternateAssetBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import items.AlternateAssetItem
import items.SummarySection
import model.AssetItemData
import model.AssetSummary
import model.EmptyAssetState
import model.MovingAverageBinding
import placeholder.JetFundTransferView
import portfolio.AlternateAssetEvent
import portfolio.styleTabs
import portfolio.translate
import presentation.AlternateAssetPresenter
import presentation.AlternateAssetView
import screen.ScreenConfig
import sections.ListSection
import selection.SelectionAdapter
import uistate.UiState
import javax.inject.Inject

/**
 * Fragment implementation for displaying alternate assets.
 * 
 * This fragment shows alternate assets categorized by type with tabs for different asset categories,
 * and displays the assets in a list.
 */
class AlternateAssetFragment : MOSLCommonFragment(), AlternateAssetView {
    
    /**
     * Event subject for handling fragment events like refresh.
     * Emits [AlternateAssetEvent] values to notify observers of user interactions.
     */
    private val eventSubject = PublishSubject.create<AlternateAssetEvent>()

    /**
     * The presenter instance that handles business logic for the alternate asset screen.
     */
    @Inject
    lateinit var presenter: AlternateAssetPresenter

    /**
     * Section for displaying the list of alternate assets.
     * Manages the group items shown in the recycler view.
     */
    lateinit var section: ListSection

    /**
     * Layout manager for the recycler view containing alternate assets.
     */
    lateinit var mLayoutManager: SafeLinearLayoutManager

    /**
     * Group adapter for the recycler view containing alternate assets.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * View binding instance for accessing UI components defined in the layout XML.
     */
    lateinit var binding: AlternateAssetBinding

    /**
     * Selection tracker for managing selected alternate asset items.
     */
    private val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        // At most one asset item is tracked as selected at a time.
        setSingleSelection(true)
    }

    /**
     * Click listener shared by all asset items: toggles the item and scrolls to it when it gets expanded.
     */
    private val itemClickListener = OnItemClickListener { adapterItem, _ ->
        if (adapterItem is AlternateAssetItem) {
            // Read the state before toggling, because toggleExpanded flips it; this records
            // whether the click opens or closes the item.
            val expand = !adapterItem.isExpanded()
            adapterItem.toggleExpanded()
            selectionTracker.select(adapterItem)

            // Only an item that has just been opened is scrolled into view; closing one leaves the
            // list where it is.
            if (expand) {
                adapterItem.scrollToTop()
            }
        }
    }

    /**
     * Returns the layout resource ID for this fragment.
     *
     * @return The layout resource ID for the alternate asset screen.
     */
    override fun getLayoutId(): Int = R.layout.fragment_portfolio_day_1

    /**
     * Returns the screen configuration for this fragment.
     *
     * @return The [ScreenConfig] for this screen.
     */
    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    /**
     * Provides the page identifier of this screen.
     *
     * @return The page identifier string for this screen.
     */
    override fun getPageTitle(): String = PAGE_NAME

    /**
     * Returns an observable stream of refresh events.
     *
     * @return An observable emitting [Unit] when refresh should be triggered.
     */
    override fun getRefreshEvents(): Observable<Unit> = binding.swipeRefresh.refreshes()

    /**
     * Returns an observable stream of [AlternateAssetEvent.Refresh] events.
     *
     * @return An observable stream of alternate asset events.
     */
    override fun getEventStream(): Observable<AlternateAssetEvent.Refresh> =
        eventSubject.ofType(AlternateAssetEvent.Refresh::class.java)

    override fun getTabSelections(): Observable<AlternateAssetEvent.TabSelected> =
        eventSubject.ofType(AlternateAssetEvent.TabSelected::class.java)

    /** Reports the kind of the tab picked; off while the tabs are rebuilt, which selects tabs itself. */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.tag as? MovingAverageBinding)?.let { eventSubject.onNext(AlternateAssetEvent.TabSelected(it)) }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * Initializes the recycler view and its associated components.
     * Sets up the section, adapter, layout manager, and animator.
     */
    fun initRecyclerView() {
        val context = requireContext()
        section = ListSection { presenter.attach() }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        mLayoutManager = SafeLinearLayoutManager(context)
        binding.recyclerView.apply {
            layoutManager = mLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    /**
     * Called immediately after [onCreateView] has returned, but before any saved state has been restored in to the view.
     * Initializes the recycler view, sets up the title, and analytics tracking.
     *
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before initRecyclerView and before any render reads it.
        binding = AlternateAssetBinding.bind(view)
        setTitleRes(R.string.pf_app_title_alternate_asset)

        initRecyclerView()
        // Attach only after initRecyclerView, since renderUiModel uses the lateinit section and
        // layout manager and would throw if they were not yet set.
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Renders the UI based on the provided [UiState].
     * Handles loading states, error states, and success states by showing the alternate asset list.
     *
     * @param uiModel The current UI state containing either loading, error, or success data.
     * @param focusedPosition The previously selected asset type, if any.
     */
    override fun renderUiModel(uiModel: UiState<Pair<AssetSummary, List<MovingAverageBinding>>>, focusedPosition: MovingAverageBinding?) {
        binding.swipeRefresh.apply {
            // The spinner follows isLoading in every state, so an error or success render also
            // clears it.
            isRefreshing = uiModel.isLoading
        }

        // Loading and any other state only update the spinner and leave the list as it is.
        when (uiModel) {
            is UiState.ErrorState -> {
                section.showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val (result, titles) = uiModel.data
                // Clear the section first so that repeated renders do not stack headers,
                // placeholders or items.
                section.reset()

                // Match by type, not by instance, so the tab count comes from the new data. If
                // focusedPosition is null or its type is gone, fall back to "All" with the total,
                // e.g. 5 assets gives ("All", 5).
                val selectedAsset = titles.firstOrNull { it.type == focusedPosition?.type }
                setupTabs(titles, selectedAsset ?: MovingAverageBinding("All", result.assets.size))
                addSummarySection()

                if (result.assets.isEmpty()) {
                    // With no assets, show the placeholder and an empty overview instead of
                    // result.overview.
                    section.setPlaceholder(JetFundTransferView())
                    binding.bindOverview(EmptyAssetState.create())
                } else {
                    val itemList = result.assets.toItemList()
                    binding.bindOverview(result.overview)

                    if (itemList.isEmpty()) {
                        section.setPlaceholder(JetFundTransferView())
                    } else {
                        section.update(itemList)
                        // Delayed so the scroll runs after the updated items are laid out, and
                        // fresh data always starts at the top.
                        binding.recyclerView.postDelayed({ mLayoutManager.scrollToPosition(0) }, 100)
                        // The tracker is handed the new items on every successful render.
                        selectionTracker.setItems(itemList)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Sets up the tab layout with asset type categories.
     * Creates a tab for each asset type in the provided data.
     *
     * @param data The list of asset types with their counts.
     * @param selectedType The currently selected asset type to highlight in the tabs.
     */
    fun setupTabs(data: List<MovingAverageBinding>, selectedType: MovingAverageBinding) = with(binding.header.tabLayout) {
        // Remove old tabs so that each render rebuilds them rather than appending duplicates.
        removeOnTabSelectedListener(tabListener)
        removeAllTabs()

        var initialTab: TabLayout.Tab? = null

        data.forEach { assetType ->
            val tab = newTab()
                .setText(MovingAverageBinding(context.getString(assetType.type.translate()), assetType.count).toString())
                .setTag(assetType)
            // The matching tab's label uses selectedType's count. In the "All" fallback, that is
            // the asset total rather than the count in data.
            if (data.isNotEmpty() && assetType.type == selectedType.type) {
                tab.setText(MovingAverageBinding(context.getString(selectedType.type.translate()), selectedType.count).toString())
                initialTab = tab
            }
            addTab(tab)
        }
        // Selected after all tabs are added. If no type matched, TabLayout keeps its default
        // selection.
        initialTab?.let { selectTab(it) }
        addOnTabSelectedListener(tabListener)

        tag = data

        styleTabs()
    }

    /**
     * Converts a list of asset item data to a list of alternate asset items for display.
     * Creates [AlternateAssetItem] instances with proper event handling and click listeners.
     *
     * @return A list of [AlternateAssetItem] objects ready for display in the UI.
     */
    fun List<AssetItemData>.toItemList(): List<AlternateAssetItem> = map {
        // Every item shares the fragment's eventSubject and the single click listener.
        AlternateAssetItem(it, eventSubject, itemClickListener)
    }

    /**
     * Scrolls the recycler view to this item.
     * Posted so that the scroll happens after the current layout pass.
     */
    fun AlternateAssetItem.scrollToTop() {
        binding.recyclerView.post {
            // The position is looked up when the posted block runs, not when it is posted, so it
            // reflects later adapter changes. NO_POSITION means the item is no longer in the
            // adapter, and no scroll happens.
            val itemPosition = groupAdapter.getAdapterPosition(this)

            if (itemPosition != RecyclerView.NO_POSITION) {
                binding.recyclerView.smoothScrollToPosition(itemPosition)
            }
        }
    }

    /**
     * Adds the summary section to the recycler view.
     * Shows a [SummarySection] at the top of the alternate asset list.
     */
    fun addSummarySection() {
        section.setHeader(SummarySection())
    }

    /**
     * Lifecycle method called when the fragment's view is being destroyed.
     * Performs cleanup by detaching the presenter and clearing the RecyclerView adapter.
     */
    override fun onDestroyView() {
        presenter.detach()
        // Clearing the adapter makes the RecyclerView release groupAdapter and its view holders
        // when the view goes away.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Page name identifier of this screen.
         */
        private const val PAGE_NAME = "portfolio_alternate_asset"
    }
}
