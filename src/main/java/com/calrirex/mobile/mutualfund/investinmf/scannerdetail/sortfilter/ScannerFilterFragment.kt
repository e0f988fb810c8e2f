/*
 * Shows the scanner's sort and filter options and reports the user's choices to the presenter as
 * Rx streams. The option lists are kept in four sets, and each item carries its own selected flag.
 * The helper builds the option views and pushes filter changes into one subject, which the
 * contract methods split by event type. The presenter starts once binding and helper exist and is
 * detached when the view is torn down. Apply builds the result from whatever items are selected at
 * that moment, and a back press emits a dismiss event rather than leaving directly.
 */
package com.calrirex.mobile.mutualfund.investinmf.scannerdetail.sortfilter

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import databinding.ScannerSearchFilterBinding
import ux.FilterEvent
import la0.FilterUiModel as FilterData
import la0.FundTypeInput as FundTypeItem
import la0.RatingBarInput as RatingItem
import la0.SubjectOption as SchemeCategoryItem
import la0.SchemeTypeInput as SchemeTypeItem
import la0.FilterResult as SelectedFilters
import fragmentevent.FragmentEvent
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import scannerfilter.ScannerFilterContract
import scannerfilter.ScannerFilterHelper
import scannerfilter.ScannerFilterPresenter
import screen.ScreenConfig
import javax.inject.Inject

class ScannerFilterFragment : MOSLCommonFragment(), ScannerFilterContract {
    lateinit var binding: ScannerSearchFilterBinding
    @Inject
    lateinit var presenter: ScannerFilterPresenter
    lateinit var helper: ScannerFilterHelper


    /**
     * selectedFilters reads only each item's own selected flag, so a choice counts only if it was
     * written to these item objects.
     */
    private val schemeTypes = mutableSetOf<SchemeTypeItem>()
    private val schemeCategories = mutableSetOf<SchemeCategoryItem>()
    private val fundTypes = mutableSetOf<FundTypeItem>()
    private val ratings = mutableSetOf<RatingItem>()


    /**
     * This one stream is fed by the helper's option views and by onBackPressed; filter changes and
     * dismissals are told apart downstream with ofType.
     */
    private val filterEventSubject = PublishSubject.create<FilterEvent>()

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun getLayoutId() = R.layout.fragment_scanner_search_filter

    /* ---------- Lifecycle ---------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.mf_title_sort_filter)
        binding = ScannerSearchFilterBinding.bind(view)

        // binding and helper are both lateinit and are used by showFilterData and
        // clearAllSelections, so they are set before the presenter starts and before the
        // ViewCreated event goes out.
        initHelper()
        presenter.start()
        fragmentEvents.onNext(FragmentEvent.ViewCreated)
    }

    private fun initHelper() {
        helper = ScannerFilterHelper(
            requireActivity(),
            binding,
            filterEventSubject
        )
    }

    /* ---------- Contract ---------- */

    override fun filterChanges(): Observable<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    /**
     * Returns the same filtered stream as filterChanges, so every subscriber sees each
     * FilterChanged event.
     */
    override fun filterChangeEvents(): Observable<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    override fun filterSelectionChanges(): Observable<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    override fun dismissEvents(): Observable<FilterEvent.Dismiss> =
        filterEventSubject.ofType(FilterEvent.Dismiss::class.java)


    override fun showFilterData(data: FilterData) {
        data.schemeTypes.let {
            // A group is shown only when it offers a real choice: a list of 0 or 1 item hides it,
            // and 2 or more shows it. Its items are bound and stored either way.
            binding.groupSchemeType.isVisible = it.size > 1
            helper.bindSchemeTypes(it)
            schemeTypes.addAll(it)
        }

        data.fundTypes.let {
            binding.groupFundType.isVisible = it.size > 1
            helper.bindFundTypes(it)
            fundTypes.addAll(it)
        }

        data.ratings.let {
            binding.groupRating.isVisible = it.size > 1
            helper.bindRatings(it)
            ratings.addAll(it)
        }
    }

    /**
     * A null list leaves the stored items untouched, while a non-null list, even an empty one,
     * replaces them.
     */
    override fun setSchemeCategories(list: List<SchemeCategoryItem>?) {
        list?.let {
            schemeCategories.clear()
            schemeCategories.addAll(list)
        }
    }

    override fun setFundTypes(list: List<FundTypeItem>?) {
        list?.let {
            fundTypes.clear()
            fundTypes.addAll(list)
        }
    }

    override fun setRatings(list: List<RatingItem>?) {
        list?.let {
            ratings.clear()
            ratings.addAll(list)
        }
    }

    override fun applyClicks(): Observable<Unit> =
        binding.btnApply.clicks()

    override fun resetClicks(): Observable<Unit> =
        binding.btnReset.clicks()

    /* ---------- Selection ---------- */

    override fun selectedFilters(): SelectedFilters =
        SelectedFilters(
            schemeTypes = schemeTypes.toList().filter { it.isSelected() },
            categories = schemeCategories.toList().filter { it.isSelected() },
            fundTypes = fundTypes.toList().filter { it.isSelected() },
            fundCaps = emptyList(),
            ratings = ratings.toList().filter { it.isSelected() }
        )

    /**
     * Unchecks only option views whose input is currently selected, across the scheme type,
     * category, fund type and rating containers; views that are already unselected are left alone.
     */
    override fun clearAllSelections() {
        helper.filterViewsIn(binding.flexContainerSchemeType)
            .forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }

        helper.filterViewsIn(binding.flexContainerSchemeCatefory)
            .forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }

        helper.filterViewsIn(binding.flexContainerFundType)
            .forEach { if (it.filterViewInput.isSelected()) it.clearSelection() }

        helper.ratingViewsIn(binding.flexContainerRatingBar)
            .forEach { if (it.filterViewInput.isSelected()) it.clear() }
    }

    /* ---------- Back ---------- */

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, and closing is left to whoever listens to
        // dismissEvents.
        filterEventSubject.onNext(FilterEvent.Dismiss)
        return true
    }

    override fun onDestroyView() {
        // The presenter is detached before the base fragment's view teardown runs.
        presenter.detach()
        super.onDestroyView()
    }
}
