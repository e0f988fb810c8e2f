/*
 * Wraps the positions summary block: an expand row and its icon, three group views, the day and
 * carry values, the premium-paid and two premium-received tickers, and the buy, sell and turnover
 * label-value rows. NetPositionBinding builds it from its included root, so every lookup below is
 * scoped to that include.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.coreui.views.LabelValueViewHorizontal
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** The views of layout layout_mtm_bpl (the positions' MTM and buy/sell totals), found by id. */
class MtmBplBinding(
    private val rootView: View,
    @JvmField val llExpand: View,
    @JvmField val ivExpand: ImageView,
    @JvmField val group: View,
    @JvmField val group1: View,
    @JvmField val groupMore: View,
    @JvmField val tvDayValue: InvestorTickerTextView,
    @JvmField val tvCarryValue: InvestorTickerTextView,
    @JvmField val tvPremiumPaid: InvestorTickerTextView,
    @JvmField val tvPremiumReceived: InvestorTickerTextView,
    @JvmField val tvPremiumReceivedAlt: InvestorTickerTextView,
    @JvmField val buyAmount: LabelValueViewHorizontal,
    @JvmField val sellAmount: LabelValueViewHorizontal,
    @JvmField val turnoverAmount: LabelValueViewHorizontal
) : ViewBinding {
    /**
     * Returns the view bind was given, which is the include's root when NetPositionBinding creates
     * this.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static for Java callers. Note that tv_premium_received and tv_premium_received_alt are
         * separate ids, and each is looked up. The public constructor also accepts views gathered
         * elsewhere.
         */
        @JvmStatic
        fun bind(root: View) = MtmBplBinding(
            root, root.findViewById(R.id.ll_expand), root.findViewById(R.id.iv_expand), root.findViewById(R.id.group),
            root.findViewById(R.id.group1), root.findViewById(R.id.group_more), root.findViewById(R.id.tv_day_value),
            root.findViewById(R.id.tv_carry_value), root.findViewById(R.id.tv_premium_paid), root.findViewById(R.id.tv_premium_received),
            root.findViewById(R.id.tv_premium_received_alt), root.findViewById(R.id.buy_amount), root.findViewById(R.id.sell_amount),
            root.findViewById(R.id.turnover_amount)
        )
    }
}
