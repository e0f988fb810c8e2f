/*
 * Builds the scanner filter's option boxes. Scheme types and fund types become FilterViews and
 * ratings become RatingFilterViews, all reporting on the same events subject and added to their
 * flex box in list order. The finder methods read a box's children back and keep only views of the
 * requested type.
 */
package scannerfilter

import android.content.Context
import android.view.View
import com.calrirex.mobile.coreui.sortfilter.FilterView
import com.calrirex.mobile.mutualfund.investinmf.search.RatingFilterView
import com.google.android.flexbox.FlexboxLayout
import databinding.ScannerSearchFilterBinding
import io.reactivex.subjects.PublishSubject
import la0.FundTypeInput
import la0.RatingBarInput
import la0.SchemeTypeInput
import ux.FilterEvent

/** Puts the scanner filter's options into their boxes as check boxes that report on [events], and finds them again. */
class ScannerFilterHelper(
    private val context: Context,
    private val binding: ScannerSearchFilterBinding,
    private val events: PublishSubject<FilterEvent>
) {

    /**
     * Each bind call only appends, so binding the same list twice shows its options twice.
     */
    fun bindSchemeTypes(list: List<SchemeTypeInput>) =
        list.forEach { add(binding.flexContainerSchemeType, FilterView(context, null, it, events)) }

    fun bindFundTypes(list: List<FundTypeInput>) =
        list.forEach { add(binding.flexContainerFundType, FilterView(context, null, it, events)) }

    fun bindRatings(list: List<RatingBarInput>) =
        list.forEach { add(binding.flexContainerRatingBar, RatingFilterView(context, null, it, events)) }

    fun filterViewsIn(box: FlexboxLayout): List<FilterView> = childrenOf(box).filterIsInstance<FilterView>()

    fun ratingViewsIn(box: FlexboxLayout): List<RatingFilterView> = childrenOf(box).filterIsInstance<RatingFilterView>()

    /**
     * Walks the flex items by index from 0 up to flexItemCount, which is the order they were added
     * in.
     */
    private fun childrenOf(box: FlexboxLayout) = (0 until box.flexItemCount).map { box.getFlexItemAt(it) }

    private fun add(box: FlexboxLayout, view: View) {
        // Wrap-content params let the flex box size each option view to its content.
        view.layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        box.addView(view)
    }
}
