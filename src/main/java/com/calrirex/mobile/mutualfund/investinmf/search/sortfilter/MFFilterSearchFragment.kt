/*
 * Shows a bottom sheet of checkbox filters for fund search, grouped into scheme type, fund type,
 * fund cap and rating sections, and reports choices to an injected FilterPresenter. When render
 * gets a success state, each input gets a row in its section's flexbox and is also kept in a
 * matching set. Each row flips its input's selected flag and pushes a FilterChanged event onto
 * that section's subject, which the presenter observes. getSelectedFilters later reads the
 * selected flags back from the sets. Reset, cancel and loading events go out on uiEvent, which is
 * the parent search fragment's subject when one hosts this sheet.
 */
package com.calrirex.mobile.mutualfund.investinmf.search.sortfilter

import android.content.Context
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.investinmf.search.MFSearchFragment
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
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
import m80.FilterPresenter
import m80.FilterSearchView
import m80.FilterState
import m80.FilterUiEvent
import analytics.AnalyticsEvents
import logging.ErrorLogger
import ux.FilterEvent

class MFFilterSearchFragment : BaseBottomSheetFragment(),
    FilterSearchView {
    @Inject
    lateinit var presenter: FilterPresenter
    lateinit var binding: FragmentFilterBinding
    /**
     * There is one subject per section, and each row is built with its section's subject, so
     * scheme, fund, cap and rating changes arrive on separate streams.
     */
    val schemeFilterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
    val fundFilterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
    val fundCapFilterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
    val ratingFilterEvent: PublishSubject<FilterEvent> = PublishSubject.create()
    /**
     * This is a var because onAttach may replace it with the parent's subject.
     */
    var uiEvent: PublishSubject<FilterUiEvent> = PublishSubject.create()
    /**
     * These sets hold every option shown, not only the chosen ones; the choice lives in each
     * input's isSelected flag, and equal inputs are stored once.
     */
    val selectedSchemeTypes = mutableSetOf<SchemeTypeInput>()
    val selectedFundTypes = mutableSetOf<FundTypeInput>()
    val selectedFundCaps = mutableSetOf<FundCapInput>()
    val selectedRatings = mutableSetOf<RatingBarInput>()
    val selectedCategories = mutableSetOf<SubjectOption>()
    val filterState: FilterState = FilterState()
    @Inject
    lateinit var analytics: ErrorLogger

    override fun onAttach(context: Context) {
        // Share the parent search screen's event stream when hosted by it
        val parent = (parentFragment as? MFSearchFragment)
        // Without such a parent a fresh subject is used, so these events are seen only through
        // observeUiEvents.
        uiEvent = parent?.uiEvent ?: PublishSubject.create()
        super.onAttach(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_filter
    }

    override fun onResetClicked() {
        filterState.reset()
        // The reset goes out on uiEvent, where observeUiEvents passes it back to the presenter and
        // a hosting parent also sees it.
        uiEvent.onNext(FilterUiEvent.ResetEvent)
    }

    override fun onCancelClicked() {
        uiEvent.onNext(FilterUiEvent.CancelEvent)
        dismiss()
    }

    override fun getSelectedFilters(): FilterResult {
        // Keeps only inputs whose flag is set: for three scheme types with one checked, the first
        // list has one element. Categories have no rows here, so their flags are whatever the
        // presenter supplied.
        return FilterResult(
            selectedSchemeTypes.filter { it.isSelected() }.toList(),
            selectedFundTypes.filter { it.isSelected() }.toList(),
            selectedFundCaps.filter { it.isSelected() }.toList(),
            selectedRatings.filter { it.isSelected() }.toList(),
            selectedCategories.filter { it.isSelected() }.toList()
        )
    }

    override fun clearCheckedFilters() {
        // Only checked rows are cleared; clearSelection unchecks the box, which fires the row's
        // listener and emits a FilterChanged on that section's subject.
        getSchemeTypeFilterViews().forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }
        getFundTypeFilterViews().forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }
        getFundCapFilterViews().forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }
        getRatingFilterViews().forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }
    }

    override fun bindView(view: View) {
        // binding must be set before the presenter runs, since the click observers and the view
        // helpers read this lateinit field.
        binding = FragmentFilterBinding.bind(view)
        presenter.onViewBound()
        // ScreenLoaded is sent only after onViewBound has told the presenter that the view exists.
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        presenter.onViewDestroyed()
        super.onDestroyView()
    }

    override fun observeUiEvents(): Observable<FilterUiEvent.ResetEvent> {
        // Only ResetEvent passes; cancel and loading events on the same subject are filtered out.
        return uiEvent.ofType(FilterUiEvent.ResetEvent::class.java)
    }

    override fun observeApplyClicks(): Observable<Unit> {
        return binding.btnApply.clicks()
    }

    override fun observeSchemeFilterChanges(): Observable<FilterEvent.FilterChanged> {
        return schemeFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    override fun observeFundFilterChanges(): Observable<FilterEvent.FilterChanged> {
        return fundFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    override fun observeFundCapFilterChanges(): Observable<FilterEvent.FilterChanged> {
        return fundCapFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    override fun observeRatingFilterChanges(): Observable<FilterEvent.FilterChanged> {
        return ratingFilterEvent.ofType(FilterEvent.FilterChanged::class.java)
    }

    override fun observeResetClicks(): Observable<Unit> {
        return binding.btnReset.clicks()
    }

    override fun render(uiModel: UiState<FilterUiModel>) {
        // Other states leave the rows and sets unchanged.
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // Each call appends rows, so a second success state adds a further row per input to
            // the layouts.
            addSchemeTypeFilters(data.schemeTypes)
            addFundTypeFilters(data.fundTypes)
            addFundCapFilters(data.fundCaps)
            addRatingFilters(data.ratings)

            // The sets receive the same input objects the rows hold, so checkbox toggles show up
            // in getSelectedFilters; categories are stored without any row.
            selectedSchemeTypes.addAll(data.schemeTypes)
            selectedFundCaps.addAll(data.fundCaps)
            selectedFundTypes.addAll(data.fundTypes)
            selectedRatings.addAll(data.ratings)
            selectedCategories.addAll(data.categories)
        }
    }

    fun addSchemeTypeFilters(list: List<SchemeTypeInput>) {
        // requireActivity throws if the sheet is not attached, and each row is sized to wrap its
        // content inside the flexbox.
        list.forEach { schemeInput ->
            val itemView = createSchemeTypeFilterView(requireActivity(), schemeInput).apply {
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.schemeTypeLayout.addView(itemView)
        }
    }

    fun addFundTypeFilters(list: List<FundTypeInput>) {
        list.forEach { fundType ->
            val itemView = createFundTypeFilterView(requireActivity(), fundType).apply {
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.fundTypeLayout.addView(itemView)
        }
    }

    fun addFundCapFilters(list: List<FundCapInput>) {
        list.forEach { fundCap ->
            val itemView = createFundCapFilterView(requireActivity(), fundCap).apply {
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.fundCapLayout.addView(itemView)
        }
    }

    fun addRatingFilters(list: List<RatingBarInput>) {
        list.forEach { rating ->
            val itemView = createRatingFilterView(requireActivity(), rating).apply {
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.ratingLayout.addView(itemView)
        }
    }

    fun createRatingFilterView(
        context: Context,
        ratingBarInput: RatingBarInput
    ): MFRatingFilterView {
        // attrs is null because the view is built in code, not inflated from XML.
        return MFRatingFilterView(context, null, ratingBarInput, ratingFilterEvent)
    }

    fun createFundTypeFilterView(context: Context, fundTypeInput: FundTypeInput): MFFilterView {
        return MFFilterView(context, null, fundTypeInput, fundFilterEvent)
    }

    fun createFundCapFilterView(context: Context, fundTypeCap: FundCapInput): MFFilterView {
        return MFFilterView(context, null, fundTypeCap, fundCapFilterEvent)
    }

    fun createSchemeTypeFilterView(context: Context, schemeTypeInput: SchemeTypeInput): MFFilterView {
        return MFFilterView(context, null, schemeTypeInput, schemeFilterEvent)
    }

    override fun setLoading(isLoading: Boolean) {
        // Loading is reported as an event on uiEvent rather than drawn by this sheet.
        uiEvent.onNext(FilterUiEvent.LoadingChanged(isLoading))
    }

    override fun showSchemeTypes(schemeTypes: List<SchemeTypeInput>?) {
        // A null list keeps the current set, and an empty one clears it; only the set changes, not
        // the rows already shown.
        schemeTypes?.let {
            selectedSchemeTypes.clear()
            selectedSchemeTypes.addAll(it)
        }
    }

    override fun showFundTypes(fundTypes: List<FundTypeInput>?) {
        fundTypes?.let {
            selectedFundTypes.clear()
            selectedFundTypes.addAll(it)
        }
    }

    override fun showFundCaps(fundCaps: List<FundCapInput>?) {
        fundCaps?.let {
            selectedFundCaps.clear()
            selectedFundCaps.addAll(it)
        }
    }

    override fun showRatings(ratings: List<RatingBarInput>?) {
        ratings?.let {
            selectedRatings.clear()
            selectedRatings.addAll(it)
        }
    }

    fun getSchemeTypeFilterViews(): ArrayList<MFFilterView> {
        // Reads flex items in layout order and casts each one; the add methods put only
        // MFFilterView rows here, and any other child would make the cast throw
        // ClassCastException.
        val views = (0 until binding.schemeTypeLayout.flexItemCount).map { index ->
            binding.schemeTypeLayout.getFlexItemAt(index)
        }
        return views.map {
            it as MFFilterView
        } as ArrayList<MFFilterView>
    }

    fun getFundTypeFilterViews(): ArrayList<MFFilterView> {
        val views = (0 until binding.fundTypeLayout.flexItemCount).map { index ->
            binding.fundTypeLayout.getFlexItemAt(index)
        }
        return views.map {
            it as MFFilterView
        } as ArrayList<MFFilterView>
    }

    fun getFundCapFilterViews(): ArrayList<MFFilterView> {
        val views = (0 until binding.fundCapLayout.flexItemCount).map { index ->
            binding.fundCapLayout.getFlexItemAt(index)
        }
        return views.map {
            it as MFFilterView
        } as ArrayList<MFFilterView>
    }

    fun getRatingFilterViews(): ArrayList<MFRatingFilterView> {
        // This is the same walk for the rating section, whose rows are MFRatingFilterView.
        val views = (0 until binding.ratingLayout.flexItemCount).map { index ->
            binding.ratingLayout.getFlexItemAt(index)
        }
        return views.map {
            it as MFRatingFilterView
        } as ArrayList<MFRatingFilterView>
    }
}
