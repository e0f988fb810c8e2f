/*
 * Builds the best-price dialog's view tree from dialog_best_price and binds its views in one step.
 * There is no bind for an already inflated view. The best price has a label, a value and a ticker
 * view, and the second price has a matching set. The title and close icon sit above them, and the
 * No and Yes buttons below.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** The best-price dialog's views: the title, each exchange's price and change, and the answers. */
class BestPriceBinding private constructor(
    private val rootView: View,
    val bspTitle: TextView,
    val bspImgBtnClose: ImageView,
    val priceLabel: TextView,
    val priceValue: TextView,
    val bestPriceView: InvestorTickerTextView,
    val secondPriceLabel: TextView,
    val secondPriceValue: TextView,
    val secondBestPriceView: InvestorTickerTextView,
    val btnBspNo: Button,
    val btnBspYes: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BestPriceBinding {
            // The layout is inflated with no parent, so the layout_ attributes of its root are not
            // applied at this point.
            val view = inflater.inflate(R.layout.dialog_best_price, null, false)
            // Arguments are positional and must follow the constructor's order, where several
            // neighbours share a type. requireViewById throws if any id is missing.
            return BestPriceBinding(
                view, view.requireViewById(R.id.bsp_title), view.requireViewById(R.id.bsp_img_btn_close),
                view.requireViewById(R.id.price_label), view.requireViewById(R.id.price_value), view.requireViewById(R.id.best_price_view),
                view.requireViewById(R.id.second_price_label), view.requireViewById(R.id.second_price_value),
                view.requireViewById(R.id.second_best_price_view), view.requireViewById(R.id.btn_bsp_no), view.requireViewById(R.id.btn_bsp_yes)
            )
        }
    }
}
