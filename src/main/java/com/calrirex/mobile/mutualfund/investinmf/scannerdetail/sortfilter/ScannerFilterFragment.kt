package com.calrirex.mobile.mutualfund.investinmf.scannerdetail.sortfilter

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import databinding.ScannerSearchFilterBinding
import filterevent.FilterEvent
import filtermodel.FilterData
import filtermodel.FundTypeItem
import filtermodel.RatingItem
import filtermodel.SchemeCategoryItem
import filtermodel.SchemeTypeItem
import filtermodel.SelectedFilters
import fragmentevent.FragmentEvent
import hq0.b_2
import ij.a_2
import ip0.o_2
import scannerfilter.ScannerFilterContract
import scannerfilter.ScannerFilterHelper
import scannerfilter.ScannerFilterPresenter
import screen.ScreenConfig

/**
 * Screen that shows the scanner filter options and reports the checked ones. The selection is read
 * from each item's isChecked state, not from the views.
 */
class ScannerFilterFragment : MOSLCommonFragment(), ScannerFilterContract {
    lateinit var binding: ScannerSearchFilterBinding
    lateinit var presenter: ScannerFilterPresenter
    lateinit var helper: ScannerFilterHelper


    /**
     * Sets drop items that compare equal. selectedFilters reads isChecked from these objects, so
     * checks must land in the same instances the views hold.
     */
    private val schemeTypes = mutableSetOf<SchemeTypeItem>()
    private val schemeCategories = mutableSetOf<SchemeCategoryItem>()
    private val fundTypes = mutableSetOf<FundTypeItem>()
    private val ratings = mutableSetOf<RatingItem>()


    /**
     * One subject backs every event stream this contract exposes; each getter below narrows it by
     * event type.
     */
    private val filterEventSubject = b_2.d<FilterEvent>()

    override val defaultState: ScreenConfig
        get() = ScreenConfig.defaultConfig()

    override fun getLayoutRes() = R.layout.fragment_scanner_search_filter

    /* ---------- Lifecycle ---------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.mf_title_sort_filter)
        binding = ScannerSearchFilterBinding.bind(view)

        // The helper is built before presenter.start() so that contract calls touching the helper
        // find it set.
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

    override fun filterChanges(): o_2<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    /**
     * Same stream as filterChanges(), so each subscriber sees every FilterChanged.
     */
    override fun filterChangeEvents(): o_2<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    override fun filterSelectionChanges(): o_2<FilterEvent.FilterChanged> =
        filterEventSubject.ofType(FilterEvent.FilterChanged::class.java)

    override fun dismissEvents(): o_2<FilterEvent.Dismiss> =
        filterEventSubject.ofType(FilterEvent.Dismiss::class.java)


    override fun showFilterData(data: FilterData) {
        data.schemeTypes()?.let {
            // A section with zero or one option is hidden, since there is nothing to choose
            // between.
            binding.groupSchemeType.isVisible = it.size > 1
            helper.bindSchemeTypes(it)
            // Adds without clearing, unlike the set methods below, so repeated calls accumulate
            // options.
            schemeTypes.addAll(it)
        }

        data.fundTypes()?.let {
            binding.groupFundType.isVisible = it.size > 1
            helper.bindFundTypes(it)
            fundTypes.addAll(it)
        }

        data.ratings()?.let {
            binding.groupRating.isVisible = it.size > 1
            helper.bindRatings(it)
            ratings.addAll(it)
        }
    }

    override fun setSchemeCategories(list: List<SchemeCategoryItem>?) {
        // A null list keeps the current items. A non-null list replaces them, and an empty one
        // empties the set.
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

    override fun applyClicks(): o_2<Unit> =
        a_2.a(binding.btnApply)

    override fun resetClicks(): o_2<Unit> =
        a_2.a(binding.btnReset)

    /* ---------- Selection ---------- */

    override fun selectedFilters(): SelectedFilters =
        SelectedFilters(
            schemeTypes = schemeTypes.toList().filter { it.isChecked() },
            schemeCategories = schemeCategories.toList().filter { it.isChecked() },
            fundTypes = fundTypes.toList().filter { it.isChecked() },
            ratings = ratings.toList().filter { it.isChecked() }
        )

    override fun clearAllSelections() {
        // Only views that are checked get cleared. Ratings use their own view type and clear().
        helper.filterViewsIn(binding.flexContainerSchemeType)
            .forEach { if (it.filterViewInput.isChecked()) it.clearSelection() }

        helper.filterViewsIn(binding.flexContainerSchemeCatefory)
            .forEach { if (it.filterViewInput.isChecked()) it.clearSelection() }

        helper.filterViewsIn(binding.flexContainerFundType)
            .forEach { if (it.filterViewInput.isChecked()) it.clearSelection() }

        helper.ratingViewsIn(binding.flexContainerRatingBar)
            .forEach { if (it.filterViewInput.isChecked()) it.clear() }
    }

    /* ---------- Back ---------- */

    override fun onBackPressed(): Boolean {
        // Back is consumed here, and closing is left to whoever handles Dismiss.
        filterEventSubject.onNext(FilterEvent.Dismiss)
        return true
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }
}
