/*
 * Binds the trades filter sheet: a status chip group with six chips, a sort chip group with four,
 * and Done and Cancel buttons. bind only finds the views and sets no state, so callers read the
 * checked chips from the groups and handle the buttons.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/** The trades list's filter sheet: the trade states and the orders to choose from, and its buttons. */
class TradesListFilterBinding private constructor(
    private val rootView: View,
    val chipGroupStatus: ChipGroup,
    val chipTradesAll: Chip,
    val chipTradesOpen: Chip,
    val chipTradesClosed: Chip,
    val chipTradesPending: Chip,
    val chipTradesExecuted: Chip,
    val chipTradesRejected: Chip,
    val chipGroupSort: ChipGroup,
    val chipSortNone: Chip,
    val chipSortLatest: Chip,
    val chipSortOldest: Chip,
    val chipSortHighestPnl: Chip,
    val btnDone: Button,
    val btnCancel: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws on the first missing id, so all fourteen children must exist. The
         * buttons' ids are btn_filter_done and btn_filter_cancel, which differ from the property
         * names. Most arguments are Chips, so their order must match the constructor's.
         */
        fun bind(view: View) = TradesListFilterBinding(
            view, view.requireViewById(R.id.chip_group_status), view.requireViewById(R.id.chip_trades_all),
            view.requireViewById(R.id.chip_trades_open), view.requireViewById(R.id.chip_trades_closed),
            view.requireViewById(R.id.chip_trades_pending), view.requireViewById(R.id.chip_trades_executed),
            view.requireViewById(R.id.chip_trades_rejected), view.requireViewById(R.id.chip_group_sort),
            view.requireViewById(R.id.chip_sort_none), view.requireViewById(R.id.chip_sort_latest),
            view.requireViewById(R.id.chip_sort_oldest), view.requireViewById(R.id.chip_sort_highest_pnl),
            view.requireViewById(R.id.btn_filter_done), view.requireViewById(R.id.btn_filter_cancel)
        )
    }
}
