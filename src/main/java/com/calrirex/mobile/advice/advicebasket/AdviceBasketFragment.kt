/*
 * Shows a searchable, refreshable basket list with a horizontal strip of sort options, acting as
 * the SortView for an injected SortPresenter. User input reaches the presenter as Observables:
 * refreshes and search text come straight from the widgets, while basket taps and sort choices are
 * pushed into one PublishSubject and split by type. The presenter answers through renderBasket and
 * renderSortOptions, which fill the list section and the sort section. onViewCreated must bind the
 * view, create sortFilterInput and build both adapters before presenter.start, because those
 * lateinit fields are used by the render methods.
 */
package com.calrirex.mobile.advice.advicebasket

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import basket.BasketEntry
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import databinding.FragmentAdviceBasketBinding
import decoration.ItemSpacingDecoration
import uievents.AdviceFilterUiEvent
import sortstate.SortFilterState
import items.BasketItem
import items.SortOptionItem
import javax.inject.Inject
import screen.ScreenConfig
import sections.ListSection
import sort.SortPresenter
import sort.SortView
import sortmodel.SortSectionModel
import sorting.SortFilterInput
import sorting.SortOptionsProvider
import uistate.UiState
import text.TextValue
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class AdviceBasketFragment : StreamingBaseFragment(), SortView {
    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig(
                headerTitle = TextValue.fromRes(R.string.app_page_title_stock_basket)
        )
    }

    override fun hasMoreItems(): Boolean {
        return dataSection.hasItems()
    }

    override fun getSearchText(): String {
        // Surrounding spaces are dropped, so a query of "  abc " is returned as "abc".
        return binding.basketSearchView.searchView.query.toString().trim()
    }

    override fun refreshes(): Observable<Unit> = binding.swipeRefresh.refreshes()

    override fun searchQueries(): Observable<CharSequence> = binding.basketSearchView.searchView.queryTextChanges()

    /**
     * actionSubject carries both event kinds; ofType gives each stream only its own class.
     */
    override fun itemClicks(): Observable<AdviceFilterUiEvent.BasketItemClick> = actionSubject.ofType(AdviceFilterUiEvent.BasketItemClick::class.java)

    override fun sortEvents(): Observable<AdviceFilterUiEvent.ApplySortEvent> = actionSubject.ofType(AdviceFilterUiEvent.ApplySortEvent::class.java)

    @Inject
    lateinit var presenter: SortPresenter
    /**
     * Not injected: created in onViewCreated, it holds the current sort key and label that
     * getSortOption reads.
     */
    lateinit var sortFilterInput: SortFilterInput

    /**
     * A PublishSubject keeps no history, so events sent before the presenter subscribes are lost.
     */
    val actionSubject = PublishSubject.create<AdviceFilterUiEvent>()
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: SafeLinearLayoutManager
    lateinit var sortOptionLayoutManager: SafeLinearLayoutManager
    private val basketItems = mutableListOf<BasketItem>()
    lateinit var menu: Menu
    lateinit var binding: FragmentAdviceBasketBinding
    lateinit var dataSection : ListSection
    lateinit var section: Section
    val selectedItems = mutableListOf<SortOptionItem>()
    /**
     * Stores the tapped option as the current sort state, with a null selected label stored as "".
     * It then marks only the option whose key matches as selected, rebuilds the strip and emits an
     * ApplySortEvent. That event is built from getSortOption, which reads the state stored a few
     * lines earlier.
     */
    private val itemSelectHandler = { item: SortOptionItem ->
        val sortOption = item.option
        sortFilterInput.update(SortFilterState(sortOption.key, sortOption.selectedLabel() ?: ""))
        selectedItems.forEach { it.option.selected = item.option.key == it.option.key }
        if (selectedItems.size > 0) {
            // Clearing and refilling re-adds every item, so each one is rebound with its new
            // selected flag.
            section.clear()
            section.update(selectedItems, true)
            // The sort adapter holds only this section, so a position inside the section is also
            // the adapter position.
            binding.sortRecyclerView.smoothScrollToPosition(section.getPosition(item))
        }
        actionSubject.onNext(AdviceFilterUiEvent.ApplySortEvent(sortOption = getSortOption()))
    }

    override fun renderSortOptions(uiModel: UiState<SortSectionModel>) {
        // Any other state, such as loading, is ignored here.
        if (uiModel is UiState.ErrorState) {
            dataSection.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val sortOption = uiModel.data
            sortFilterInput.update(SortFilterState(sortOption.key, sortOption.label))
            selectedItems.clear()
            // The strip is always rebuilt from the full provider list; the presenter's model only
            // sets the stored sort state.
            selectedItems.addAll(SortOptionsProvider.options().map { SortOptionItem(it, itemSelectHandler) })
            section.update(selectedItems)
        }
    }

    fun setContentVisible(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.basketSearchView.root.visibility = visibility
        binding.sortRecyclerView.visibility = visibility
        binding.sortContainer.visibility = visibility
    }

    override fun renderBasket(uiModel: UiState<List<BasketEntry>>) {
        // The spinner follows isLoading for every state, including errors.
        binding.swipeRefresh.isRefreshing = uiModel.isLoading
        when (uiModel) {
            is UiState.ErrorState -> {
                dataSection.showError(uiModel.error)
                // On error the search box and sort controls are hidden, leaving only the error
                // shown by dataSection.
                setContentVisible(false)
            }
            is UiState.SuccessState -> {
                Timber.d("A : Basket Call")
                val basketOrders = uiModel.data
                setContentVisible(true)
                basketItems.clear()
                // basketItems is replaced, not appended to, so repeated successes never duplicate
                // rows.
                basketItems.addAll(basketOrders.map(::BasketItem))
                dataSection.setItems(basketItems)
                // Each new result set starts at its first row instead of the old scroll offset.
                mLayoutManager.scrollToPosition(0)
            }
        }
    }

    private fun onBasketItemClick(basketItem: Item<*>, view: View) {
        // Only BasketItem rows emit a click event; any other row in dataSection is ignored.
        if (basketItem is BasketItem) {
            actionSubject.onNext(AdviceFilterUiEvent.BasketItemClick(basketItem.entry()))
        }
    }

    private fun onSectionItemClick(item: Item<*>, view: View) {
        if (item is SortOptionItem) {
            val sortOption = item.option
        }
    }

    fun setupViews() {
        // The list section's retry action calls the presenter's retry.
        dataSection = ListSection(presenter::retry)
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
            setOnItemClickListener(::onBasketItemClick)
        }

        mLayoutManager = SafeLinearLayoutManager(requireContext())
        binding.basketRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.run {
                // Turning off change animations stops rows from cross-fading when they are updated
                // in place.
                supportsChangeAnimations = false
            }
            val margin = resources.getDimension(R.dimen.margin_medium).toInt()
            addItemDecoration(ItemSpacingDecoration(margin))
            adapter = groupAdapter
            layoutManager = mLayoutManager
        }

        section = Section()
        // Horizontal and not reversed, so sort options run left to right.
        sortOptionLayoutManager = SafeLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val sortAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener(::onSectionItemClick)
        }
        binding.sortRecyclerView.apply {
            adapter = sortAdapter
            layoutManager = sortOptionLayoutManager
        }
    }

    /**
     * When no sort has been stored yet, "Returns High" with label "High" is used.
     */
    override fun getSortOption() = sortFilterInput.current()?.let { SortSectionModel(it.key, it.label) } ?: SortSectionModel("Returns High", "High")

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapters lets the RecyclerViews drop their references to the adapters
        // before the presenter is disposed.
        binding.basketRecyclerView.adapter = null
        binding.sortRecyclerView.adapter = null
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.nav_filter) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getLayoutId() = R.layout.fragment_advice_basket

    override fun getMenuResId() = R.menu.app_menu_basket

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        this.menu = menu
        // The filter item is hidden every time the menu is prepared.
        menu.findItem(R.id.nav_filter).isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding = FragmentAdviceBasketBinding.bind(view)
        // A new SortFilterInput is made for each view, so the stored sort choice does not carry
        // over when the view is recreated.
        sortFilterInput = SortFilterInput()
        setupViews()
        // Started only after setupViews, because the presenter's render calls write into
        // dataSection and section.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
