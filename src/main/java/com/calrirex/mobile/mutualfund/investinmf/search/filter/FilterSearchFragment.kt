/*
 * Builds the fund search filter screen and hands the user's choices to an injected presenter
 * through the FilterSearchView contract. Once the view is bound, the presenter is started and
 * later pushes UiState values into render, which adds one chip view per input to four flexbox rows
 * and records those inputs in per-category sets. Each chip is given a category-specific
 * PublishSubject to emit into, and the presenter reads those subjects through the matching
 * *FilterEvents methods, keeping only FilterChanged events. The presenter also watches the apply
 * and reset buttons, and buildFilterResult turns the recorded inputs into a FilterResult.
 */
package com.calrirex.mobile.mutualfund.investinmf.search.filter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.investinmf.search.RatingFilterView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import uistate.UiState
import l70.FragmentFilterBinding
import la0.FilterResult
import la0.FilterUiModel
import la0.FundCapInput
import la0.FundTypeInput
import la0.RatingBarInput
import la0.SchemeTypeInput
import la0.SubjectOption
import presenter.FilterPresenter
import presenter.FilterSearchView
import m80.FilterState
import m80.FilterUiEvent
import analytics.AnalyticsEvents
import logging.ErrorLogger
import ux.FilterEvent
import screen.ScreenConfig

class FilterSearchFragment : MOSLCommonFragment(), FilterSearchView {

    @Inject lateinit var errorLogger: ErrorLogger
    @Inject lateinit var presenter: FilterPresenter

    /**
     * One subject per category, so each *FilterEvents method only sees changes from chips in its
     * own row. Being PublishSubjects, they drop events sent before the presenter subscribes.
     */
    private val schemeFilterEvent = PublishSubject.create<FilterEvent>()
    private val fundFilterEvent = PublishSubject.create<FilterEvent>()
    private val fundCapFilterEvent = PublishSubject.create<FilterEvent>()
    private val ratingFilterEvent = PublishSubject.create<FilterEvent>()

    /**
     * Carries both loading and reset events; resetEvents narrows this stream to ResetEvent, so
     * LoadingChanged values never reach its subscribers.
     */
    private val uiEvent = PublishSubject.create<FilterUiEvent>()

    /**
     * These sets hold every known input, not only the chosen ones; buildFilterResult keeps the
     * ones whose isSelected() is true. mutableSetOf keeps insertion order and drops inputs equal
     * to one already held.
     */
    private val selectedSchemeTypes = mutableSetOf<SchemeTypeInput>()
    private val selectedFundTypes = mutableSetOf<FundTypeInput>()
    private val selectedFundCaps = mutableSetOf<FundCapInput>()
    private val selectedRatingBars = mutableSetOf<RatingBarInput>()
    private val selectedOptions = mutableSetOf<SubjectOption>()

    private val filterState = FilterState()

    lateinit var binding: FragmentFilterBinding
    override fun getLayoutId(): Int = R.layout.fragment_search_filter

    override fun getPageTitle(): String = "mf_filter_search"

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun onPlaceholder() {}

    override fun resetEvents(): Observable<FilterUiEvent.ResetEvent> {
        return uiEvent.ofType(FilterUiEvent.ResetEvent::class.java)
    }

    /**
     * Appends to the row without removing existing children, so each call adds more chips. The
     * add*Views methods need binding to be set and the fragment attached to an activity.
     */
    fun addSchemeTypeViews(inputs: List<SchemeTypeInput>) {
        for (schemeTypeInput in inputs) {
            val view = createSchemeTypeFilter(requireActivity(), schemeTypeInput)
            view.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.schemeTypeLayout.addView(view)
        }
    }

    fun addFundTypeViews(inputs: List<FundTypeInput>) {
        for (fundTypeInput in inputs) {
            val view = createFundTypeFilter(requireActivity(), fundTypeInput)
            view.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.fundTypeLayout.addView(view)
        }
    }

    fun addFundCapViews(inputs: List<FundCapInput>) {
        for (fundCapInput in inputs) {
            val view = createFundCapFilter(requireActivity(), fundCapInput)
            view.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.fundCapLayout.addView(view)
        }
    }

    fun addRatingViews(inputs: List<RatingBarInput>) {
        for (ratingInput in inputs) {
            val view = createRatingFilter(requireActivity(), ratingInput)
            view.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.ratingLayout.addView(view)
        }
    }

    /**
     * Reads the chips back from the layout, not from a stored list. Every flex item is cast, so a
     * child of another type would throw ClassCastException.
     */
    fun schemeTypeViews(): ArrayList<FilterView> {
        return 0.until(binding.schemeTypeLayout.flexItemCount)
                .map { index -> binding.schemeTypeLayout.getFlexItemAt(index) }
                .mapTo(ArrayList<FilterView>()) { it as FilterView }
    }

    fun fundTypeViews(): ArrayList<FilterView> {
        return 0.until(binding.fundTypeLayout.flexItemCount)
                .map { index -> binding.fundTypeLayout.getFlexItemAt(index) }
                .mapTo(ArrayList<FilterView>()) { it as FilterView }
    }

    fun fundCapViews(): ArrayList<FilterView> {
        return 0.until(binding.fundCapLayout.flexItemCount)
                .map { index -> binding.fundCapLayout.getFlexItemAt(index) }
                .mapTo(ArrayList<FilterView>()) { it as FilterView }
    }

    fun ratingViews(): ArrayList<RatingFilterView> {
        return 0.until(binding.ratingLayout.flexItemCount)
                .map { index -> binding.ratingLayout.getFlexItemAt(index) }
                .mapTo(ArrayList<RatingFilterView>()) { it as RatingFilterView }
    }

    /**
     * Only chips whose input reports itself selected are cleared. Rating chips are reset with
     * clear() rather than clearSelection().
     */
    override fun clearSelections() {
        schemeTypeViews().filter { it.filterViewInput.isSelected() }
                .forEach { it.clearSelection() }

        fundTypeViews().filter { it.filterViewInput.isSelected() }
                .forEach { it.clearSelection() }

        fundCapViews().filter { it.filterViewInput.isSelected() }
                .forEach { it.clearSelection() }

        ratingViews().filter { it.filterViewInput.isSelected() }
                .forEach { it.clear() }
    }

    /**
     * Selection is read from the inputs, not the views. For example, if render recorded three
     * scheme types and only one now has isSelected() true, schemeTypes holds just that one, in the
     * order it was added.
     */
    override fun buildFilterResult(): FilterResult {
        val result = FilterResult(
            schemeTypes = selectedSchemeTypes.filter { it.isSelected() }.toList(),
            fundTypes = selectedFundTypes.filter { it.isSelected() }.toList(),
            fundCaps = selectedFundCaps.filter { it.isSelected() }.toList(),
            ratings = selectedRatingBars.filter { it.isSelected() }.toList(),
            categories = selectedOptions.filter { it.isSelected() }.toList()
        )
        return result
    }

    /**
     * Fund Type filter events
     */
    override fun fundFilterEvents(): Observable<FilterEvent.FilterChanged> {
        // Hides any non-FilterChanged events sent by the fund type chips. The same applies to the
        // other three category streams below.
        return fundFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    /**
     * Scheme Type filter events
     */
    override fun schemeFilterEvents(): Observable<FilterEvent.FilterChanged> {
        return schemeFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    /**
     * Fund cap filter events
     */
    override fun fundCapFilterEvents(): Observable<FilterEvent.FilterChanged> {
        return fundCapFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    /**
     * Rating filter events
     */
    override fun ratingFilterEvents(): Observable<FilterEvent.FilterChanged> {
        return ratingFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    /**
     * A null list leaves the current set unchanged. A non-null list, even an empty one, replaces
     * the whole set. The three setters below follow the same rule.
     */
    override fun setSelectedSchemeTypes(inputs: List<SchemeTypeInput>?) {
        inputs?.let {
            selectedSchemeTypes.clear()
            selectedSchemeTypes.addAll(inputs)
        }
    }

    override fun setSelectedFundTypes(inputs: List<FundTypeInput>?) {
        inputs?.let {
            selectedFundTypes.clear()
            selectedFundTypes.addAll(inputs)
        }
    }

    override fun setSelectedFundCaps(inputs: List<FundCapInput>?) {
        inputs?.let {
            selectedFundCaps.clear()
            selectedFundCaps.addAll(inputs)
        }
    }

    override fun setSelectedRatingBars(inputs: List<RatingBarInput>?) {
        inputs?.let {
            selectedRatingBars.clear()
            selectedRatingBars.addAll(inputs)
        }
    }

    /**
     * Only emits onto uiEvent; the progress bar itself is set in render from the UiState.
     */
    override fun setLoading(b: Boolean) {
        uiEvent.onNext(FilterUiEvent.LoadingChanged(b))
    }

    /**
     * The presenter subscribes to these button click streams; nothing here reacts to the taps
     * directly.
     */
    override fun applyClicks() = binding.btnApply.clicks()

    override fun resetClicks() = binding.btnReset.clicks()

    /**
     * The state is reset before ResetEvent is emitted, so a subscriber to resetEvents sees the
     * already reset filterState.
     */
    override fun clearFilters() {
        filterState.reset()
        uiEvent.onNext(FilterUiEvent.ResetEvent)
    }

    /**
     * binding must be set before presenter.present(), because the presenter may call render or the
     * add*Views methods, which read binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFilterBinding.bind(view)
        setTitleRes(R.string.mf_app_title_filter)
        presenter.present()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * The presenter is torn down before the base class destroys the view, so it stops calling into
     * this view while binding is still usable.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Progress is shown or hidden on every state. The error and success checks are separate ifs,
     * so a state fits at most one branch by its type.
     */
    override fun render(uiModel: UiState<FilterUiModel>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            errorLogger.logError("mfsearchfilter", "", uiModel.error)
            showError(uiModel.error)
        }
        // Views are built before the inputs are recorded. A second success state appends a second
        // set of chips and adds the inputs to the sets again, where equal inputs are dropped.
        if (uiModel is UiState.SuccessState) {

            // build views
            addSchemeTypeViews(uiModel.data.schemeTypes)
            addFundTypeViews(uiModel.data.fundTypes)
            addFundCapViews(uiModel.data.fundCaps)
            addRatingViews(uiModel.data.ratings)

            // update selections
            selectedSchemeTypes.addAll(uiModel.data.schemeTypes)
            selectedFundCaps.addAll(uiModel.data.fundCaps)
            selectedFundTypes.addAll(uiModel.data.fundTypes)
            selectedRatingBars.addAll(uiModel.data.ratings)
        }
    }

    /**
     * The chip gets the scheme subject so that its FilterChanged events reach schemeFilterEvents.
     * The context comes from requireActivity() in the add*Views methods.
     */
    fun createSchemeTypeFilter(context: Context, schemeTypeInput: SchemeTypeInput): FilterView {
        return FilterView(context, null, schemeTypeInput, schemeFilterEvent)
    }

    fun createFundTypeFilter(context: Context, fundTypeInput: FundTypeInput): FilterView {
        return FilterView(context, null, fundTypeInput, fundFilterEvent)
    }

    fun createFundCapFilter(context: Context, fundTypeCap: FundCapInput): FilterView {
        return FilterView(context, null, fundTypeCap, fundCapFilterEvent)
    }

    /**
     * Ratings use RatingFilterView rather than FilterView, which is why ratingViews casts to that
     * type and clearSelections calls clear().
     */
    fun createRatingFilter(context: Context, ratingBarInput: RatingBarInput): RatingFilterView {
        return RatingFilterView(context, null, ratingBarInput, ratingFilterEvent)
    }
}
