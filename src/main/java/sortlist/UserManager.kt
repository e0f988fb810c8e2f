package sortlist

import com.calrirex.mobile.R
import sortmodel.SortItem
import javax.inject.Inject

/** The holdings sort page's logic: offers the sorts (current value, profit and loss, day's change, name), none chosen. */
class UserManager @Inject constructor(private val view: JetFundTransferView) {

    fun start() = view.showSorts(SORTS)

    fun detach() {}

    companion object {
        val SORTS = listOf(
            SortItem(SortItem.CURRENT_VALUE, R.string.pf_sort_current_value),
            SortItem(SortItem.GAIN, R.string.pf_sort_gain),
            SortItem(SortItem.DAY_CHANGE, R.string.pf_sort_day_change),
            SortItem(SortItem.NAME, R.string.pf_sort_name)
        )
    }
}
