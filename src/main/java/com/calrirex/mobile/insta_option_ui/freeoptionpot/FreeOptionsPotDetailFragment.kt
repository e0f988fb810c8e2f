/*
 * Shows one pot's scrips as a list that can be filtered by category chips and an instrument
 * spinner, and sends every user action through the single `uiEventSubjects` subject, which the
 * presenter reads as typed `ofType` streams. The presenter drives the screen by calling the render
 * methods with `UiState` values, and the fragment turns them into chips, spinner entries,
 * `PositionItem` rows in a `ListSection`, or an order preview dialog. The presenter's lifetime
 * matches the view: it starts in `onViewCreated` once the binding and recycler exist, and it stops
 * in `onDestroyView`. Parent and child events reach the presenter only as `Validated` after
 * `validationManager` accepts them.
 */
package com.calrirex.mobile.insta_option_ui.freeoptionpot

import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.widget.itemSelections
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.calrirex.mobile.insta_option_ui.dabbler.activateoption.ActivateOptionsDialog
import com.calrirex.mobile.insta_option_ui.orderpreview.ConFirmArgumentData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import common.SpinnerAdapterFactory
import user.ValidationManager
import container.ContainerState
import databinding.FragmentFreeOptionPotDetailsBinding
import dashboard.FreeOptionsPotDetailEvent
import coachmark.orDefault
import formatting.StringFormatter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import logging.Logger
import scripmapping.map
import model.IndexSpinnerData
import model.PotCategory
import model.PotCategoryListState
import orderconfirm.OrderConfirmData
import positions.PositionItem
import presentation.FreeOptionsPotDetailPresenter
import presentation.FreeOptionsPotDetailView
import ordermodel.OrderPreviewData as OrderPreviewState
import sections.ListSection
import spinner.bind
import uistate.UiState
import validation.ActionResult

/**
 * Acts as the presenter's view and also listens to the order preview dialog. Every outgoing stream
 * except `refreshEvents` and `spinnerItemSelections` is a filtered view of `uiEventSubjects`.
 */
class FreeOptionsPotDetailFragment(
) : InstaBaseFragment(),
    FreeOptionsPotDetailView, OrderPreviewFragment.OrderPreviewListener {

    /**
     * Started once the recycler is set up and stopped before the view is torn down, so it is never
     * running against a dead binding.
     */
    @Inject lateinit var freeOptionsPotDetailPresenter: FreeOptionsPotDetailPresenter
    /**
     * Assigned in `onViewCreated`. Reading it earlier throws
     * `UninitializedPropertyAccessException`, and so do `refreshEvents` and every render method.
     */
    lateinit var binding: FragmentFreeOptionPotDetailsBinding
    /**
     * Read from the "viewType" argument and used only to pick the title; it stays 0 when there are
     * no arguments.
     */
    private var viewType: Int = 0
    /**
     * Holds the most recent preview dialog. Each successful `renderOrderPreview` replaces it with
     * a new instance.
     */
    private var orderPreviewFragment: OrderPreviewFragment? = null

    /**
     * Gates `handleParentEvent` and `handleChildEvent`; only an `ActionResult.Valid` result lets
     * an event through.
     */
    @Inject
    lateinit var validationManager: ValidationManager


    override fun getLayoutId() = R.layout.fragment_option_pot_details

    /**
     * Built in `setupRecycler` with `retryAction`. It is the only group in the adapter and holds
     * the rows, the loading state and the error state.
     */
    lateinit var section: ListSection

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Mirrors the list last handed to `section`, and is cleared and refilled on each `renderItems`
     * call.
     */
    private val items = ArrayList<PositionItem>()
    /**
     * The categories from the last successful filter state, used for chip lookup and titles. While
     * it is empty, `findFilterTitle` returns "".
     */
    private var categories = listOf<PotCategory>()

    /**
     * Emits the same Refresh event that pullToRefreshEvents exposes.
     */
    val retryAction: () -> Unit = { uiEventSubjects.onNext(FreeOptionsPotDetailEvent.Refresh) }

    /**
     * The lambda in `retryAction` reads this subject only when it runs, so being declared first is
     * harmless. Because it is a `PublishSubject`, an event reaches only subscribers that are
     * present when it is emitted. Rows, the activate dialog and this class all push into it.
     */
    val uiEventSubjects = PublishSubject.create<FreeOptionsPotDetailEvent>()

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewType 0 is the free option pot details, any other value the ready made option pot details
        arguments?.let { viewType = it.getInt("viewType", 0) }
        setTitleRes(
            if (viewType == 0) {
                R.string.insta_text_dashboard_free_optionPot_title
            } else {
                R.string.insta_text_dashboard_options_ready_made_detail_page_title
            }
        )


        binding = FragmentFreeOptionPotDetailsBinding.bind(view)
        setupRecycler()
        // Runs after `setupRecycler`, so render calls that touch `section` find it initialized.
        freeOptionsPotDetailPresenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * The presenter is stopped before `super` tears down the view, so it stops calling render
     * methods on a binding that is going away.
     */
    override fun onDestroyView() {
        freeOptionsPotDetailPresenter.stop()
        super.onDestroyView()
    }

    /**
     * Emits on each swipe-to-refresh gesture. This stream does not pass through `uiEventSubjects`.
     */
    override fun refreshEvents() = binding.swipeRefresh.refreshes()

    override fun onReady() { }

    /**
     * Builds a fresh adapter whose single group is `section`. Change animations are turned off so
     * rows update in place instead of cross-fading when an item changes.
     */
    private fun setupRecycler() {
        section = ListSection(retryAction)
        groupAdapter = GroupAdapter()
        mLayoutManager = LinearLayoutManager(requireContext())
        binding.recycler.apply {
            adapter = groupAdapter.apply {
                add(section)
            }

            layoutManager = mLayoutManager

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    /**
     * Falls back to `IndexSpinnerData("All")` when the spinner is absent from the layout or has no
     * selection yet.
     */
    override fun getSelectedSpinnerData(): IndexSpinnerData {
        return if (binding.spinnerInstrumentType?.selectedItem == null) {
            IndexSpinnerData("All")
        } else {
            binding.spinnerInstrumentType?.selectedItem as IndexSpinnerData
        }
    }

    /**
     * Returns null when the layout has no spinner view.
     */
    override fun spinnerItemSelections(): Observable<Int>? {
        return binding.spinnerInstrumentType?.itemSelections()
    }

    override fun spinnerEvents(): Observable<FreeOptionsPotDetailEvent.SpinnerSelected> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.SpinnerSelected::class.java)
    }

    override fun chipSelectEvents(): Observable<FreeOptionsPotDetailEvent.CategorySelected> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.CategorySelected::class.java)
    }

    override fun clearChipListener() {
        binding.includedChipGrpup.chipGroupChoice.setOnCheckedChangeListener(null)
    }

    /**
     * The adapter is created empty, and `bind` then fills it and selects the matching entry. With
     * an empty list the spinner is hidden and no adapter data is bound.
     */
    override fun renderSpinner(
        spinnerData: List<IndexSpinnerData>,
        selectedValue: String,
    ) {
        val spinnerAdapter =
            SpinnerAdapterFactory.create(requireContext(), arrayListOf<IndexSpinnerData>())
        with(binding) {
            spinnerInstrumentType?.adapter = spinnerAdapter
            spinnerInstrumentType?.isVisible = spinnerData.isNotEmpty()

            if (spinnerData.isNotEmpty()) {
                // `selectedValue` must equal the `value` of one entry; otherwise `first` throws
                // `NoSuchElementException`.
                val spinnerItem = spinnerData.first { it.value == selectedValue }
                spinnerInstrumentType?.let {
                    spinnerAdapter.bind(it, spinnerData, spinnerItem)
                }
            } else {
                // With no spinner to choose from, the selection is emitted directly so that
                // subscribers to `spinnerEvents` still receive a `SpinnerSelected`.
                uiEventSubjects.onNext(FreeOptionsPotDetailEvent.SpinnerSelected(selectedValue))
            }
        }
    }

    /**
     * Uses the page-level loading and error display. On success, the second element of the pair
     * picks the filter title, and a null filter gives the title "".
     */
    override fun renderSectionState(uiModel: UiState<Pair<PotCategoryListState, String?>>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState<*>) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.data.let {
                renderItems(it.first, findFilterTitle(it.second.orDefault("")))
            }
        }
    }

    /**
     * Uses the swipe indicator for loading and shows errors inside the list after clearing it,
     * unlike `renderSectionState`, which uses the page-level display.
     */
    override fun renderFilterState(
        uiModel: UiState<PotCategoryListState>,
        selectedFilter: String,
    ) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading
        if (uiModel is UiState.ErrorState<*>) {
            section.clear()
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.data.let {
                categories = it.categories
                // Chips are rebuilt only when there are categories; an empty list leaves any chips
                // already shown in place.
                if (categories.isNotEmpty()) {
                    showChips(
                        binding.includedChipGrpup.chipGroupChoice,
                        it.categories,
                        selectedFilter
                    )
                }
                renderItems(it, findFilterTitle(selectedFilter))
            }
            // Bound after the chips are built. Once `clearChipListener` has run, the programmatic
            // check in `populateChips` therefore emits no `CategorySelected`.
            bindChipListener()
        }
    }

    /**
     * On each check change, it scrolls the checked chip into view and emits `CategorySelected`
     * with the chip's category id and title. The scroll is posted so it runs after the group
     * finishes laying out.
     */
    private fun bindChipListener() {
        binding.includedChipGrpup.chipGroupChoice.setOnCheckedChangeListener { group, checkedId ->
            val checkedChip = group.findViewById<Chip>(checkedId)
            group.post {
                binding.includedChipGrpup.chipScroll.scrollTo(
                    checkedChip.left - checkedChip.paddingLeft,
                    checkedChip.top
                )
            }
            // The tag is set to a `PotCategory` in `populateChips`, so the cast relies on every
            // chip in the group having been added there.
            checkedChip.tag.let { tag ->
                (tag as PotCategory).let {
                    Logger.debug("Selected Chip Title : ${it.title} : ${it.code}")
                    uiEventSubjects.onNext(
                        FreeOptionsPotDetailEvent.CategorySelected(
                            it.id,
                            it.title
                        )
                    )
                }
            }
        }
    }

    /**
     * Requests focus on the group before rebuilding its chips.
     */
    private fun showChips(
        chipGroup: ChipGroup,
        categories: List<PotCategory>,
        selectedFilter: String,
    ) {
        chipGroup.requestFocus()
        populateChips(categories, selectedFilter, chipGroup)
    }

    private fun populateChips(
        categories: List<PotCategory>,
        selectedFilter: String,
        chipGroup: ChipGroup,
    ) {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val chips = categories

        // The index is worked out from the category list, not the views, so it is ready before the
        // old chips are removed.
        val selectedChipIndex: Int = indexOfFilter(categories, selectedFilter)
        // Clears the previous chips so repeated renders do not stack duplicates.
        if (chipGroup.childCount > 0)
            chipGroup.removeAllViews()

        chips.forEach { category ->
            val view = inflater.inflate(
                R.layout.item_child_selection,
                chipGroup,
                false
            ) as Chip
            view.isAllCaps = true
            view.text = category.title
            view.tag = category
            chipGroup.addView(view)
        }

        // `showChips` runs only when the list is not empty, so index 0 always exists. For example,
        // codes ["ALL","CALL","PUT"] with `selectedFilter` "put" check the third chip, and "xyz"
        // checks the first.
        val chipToCheck = chipGroup.getChildAt(selectedChipIndex) as Chip
        chipToCheck.isChecked = true
        binding.includedChipGrpup.apply {
            // Posted because a newly added chip has no layout position yet, so its `left` would
            // read as 0 before layout.
            chipGroupChoice.post {
                chipScroll.smoothScrollTo(
                    chipToCheck.left - chipToCheck.paddingLeft,
                    chipToCheck.top,
                )
            }
        }
    }

    private fun indexOfFilter(
        categories: List<PotCategory>,
        selectedFilter: String,
    ): Int {
        val index = categories.indexOfFirst {
            it.code.equals(
                selectedFilter,
                ignoreCase = true
            )
        }
        // Falls back to the first chip when no code matches. Matching here is by code and
        // ignores case, while findFilterTitle matches selectedFilter against code exactly.
        return if (index != -1) index else 0
    }

    /**
     * Nothing in this class emits `FilterChanged`. Such events come from other holders of the
     * public `uiEventSubjects`.
     */
    override fun filterEvents(): Observable<FreeOptionsPotDetailEvent.FilterChanged> {
        return uiEventSubjects
            .ofType(FreeOptionsPotDetailEvent.FilterChanged::class.java)
    }

    /**
     * Returns "" when no category has exactly this code, including before the first successful
     * filter render.
     */
    private fun findFilterTitle(selectedFilter: String): String {
        return categories.firstOrNull { it.code == selectedFilter }?.title ?: ""
    }

    /**
     * Rows are ordered by descending `sortOrder`, so values 1, 3, 2 appear as 3, 2, 1. Each
     * `PositionItem` gets the shared subject for its own events and the current filter title.
     */
    private fun renderItems(state: PotCategoryListState, filterTitle: String) {
        items.clear()
        val positionItems = state.scrips
            .sortedByDescending { it.sortOrder }
            .map { PositionItem(it, uiEventSubjects, filterTitle) }
        items.addAll(positionItems)
        section.update(positionItems)
    }

    /**
     * orderEvents and backEvents return the same Validated stream, so every subscriber to either
     * gets every Validated event.
     */
    override fun orderEvents(): Observable<FreeOptionsPotDetailEvent.Validated> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.Validated::class.java)
    }

    override fun backEvents(): Observable<FreeOptionsPotDetailEvent.Validated> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.Validated::class.java)
    }

    override fun handleParentEvent(parentEvent: FreeOptionsPotDetailEvent) {
        // Only a valid result forwards the event, wrapped in Validated. handleChildEvent behaves
        // the same way.
        validationManager.validate { result ->
            if (result is ActionResult.Valid) {
                uiEventSubjects.onNext(FreeOptionsPotDetailEvent.Validated(parentEvent))
            }
        }
    }

    /**
     * Gives the dialog the shared subject, so events it emits reach subscribers through the same
     * typed streams, for example `activateEvents`.
     */
    override fun showActivateOptionsDialog() {
        ActivateOptionsDialog.newInstance(uiEventSubjects)
            .show(childFragmentManager, "ActivateOptionTrading")
    }

    override fun activateEvents(): Observable<FreeOptionsPotDetailEvent.ActivateClicked> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.ActivateClicked::class.java)
    }

    override fun variantEvents(): Observable<FreeOptionsPotDetailEvent.VariantSelected> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.VariantSelected::class.java)
    }

    override fun handleChildEvent(parentEvent: FreeOptionsPotDetailEvent) {
        validationManager.validate { result ->
            if (result is ActionResult.Valid) {
                uiEventSubjects.onNext(FreeOptionsPotDetailEvent.Validated(parentEvent))
            }
        }
    }

    /**
     * Lets the presenter see whether the list section is in its loading state.
     */
    override fun isSectionBusy(): Boolean {
        return section.isLoading()
    }

    /**
     * Starts from the default container state with the footer hidden.
     */
    override fun createDefaultContainerState(): ContainerState {
        return ContainerState.DEFAULT.copy(isFooterVisible = false)
    }

    /**
     * The triple holds the quantity, then a pair of available funds and the preview state, then
     * the confirm data. Each success builds and shows a new dialog that cannot be dismissed by
     * cancel, and errors use the page-level display.
     */
    override fun renderOrderPreview(uiModel: UiState<Triple<Int, Pair<Double, OrderPreviewState>, OrderConfirmData>>) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState<*>) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.data.let {
                val qty = it.first
                val (availableFunds, uiState) = it.second
                val confirmData = it.third

                orderPreviewFragment = OrderPreviewFragment().apply {
                    isCancelable = false
                    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
                    // The stop loss is fixed at 0 and the order is not a limit order, while the
                    // limit, target and entry prices are taken from the preview state.
                    arguments = bundleOf(
                        "pagesource" to "dashboard",

                        "argconfirmdata" to ConFirmArgumentData(
                            uiState.optionId,
                            uiState.scripInfo.price,
                            availableFunds = availableFunds,
                            quantity = qty,
                            isMarketOpen = uiState.isMarketOpen,
                            isMultiLeg = uiState.scripInfo.isMultiLeg,
                            targetPrice = uiState.targetPrice,
                            entryPrice = uiState.entryPrice,
                            stopLoss = 0f,
                            limitPrice = uiState.limitPrice,
                            isLimit = false,
                            optionScripOrder = null,
                            orderList = uiState.legs.map { leg ->
                                val scripName = uiState.scripInfo.name.orDefault("")
                                // Each leg becomes one `OrderData`. A leg's detail is its name
                                // formatted with the scrip name, and null names become "".
                                OrderData(
                                    optionName = scripName,
                                    optionDetail = StringFormatter.format(
                                        leg.name.orDefault(""),
                                        scripName
                                    ),
                                    lotSize = uiState.scripInfo.lotSize,
                                    action = leg.action,
                                    scripInfo = leg.scrip.map()
                                )

                            },
                            cleverTapSource = confirmData.cleverTapSource,
                            cleverTapTabName = confirmData.cleverTapTabName,
                            cleverTapEntryType = confirmData.cleverTapEntryType,
                            cleverTapScripName = confirmData.cleverTapScripName
                        )
                    )
                }
                // The listener is attached before `show`, so callbacks from the dialog reach this
                // fragment.
                orderPreviewFragment?.setOrderPreviewListener(this)
                orderPreviewFragment?.show(childFragmentManager, "InstaOrderPreviview")

            }
        }
    }

    /**
     * Refresh events come from `retryAction`. Swipe gestures are exposed separately by
     * `refreshEvents`.
     */
    override fun pullToRefreshEvents(): Observable<FreeOptionsPotDetailEvent.Refresh> {
        return uiEventSubjects.ofType(FreeOptionsPotDetailEvent.Refresh::class.java)
    }
}
