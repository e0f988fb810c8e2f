/*
 * Holds the seven text views of an inflated news detail layout. bind resolves them all at once
 * with requireViewById, so a layout lacking any id fails at bind time rather than when a field is
 * first used.
 */
package fz

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** A news story's page: the company with its price and change, category, date, headline and text. */
class FragmentNewsDetailBinding private constructor(
    private val rootView: View,
    val tvNewsDateConstituentName: TextView,
    val tvNewsPriceConstituentPrice: TextView,
    val imgConstituentImage: InvestorTickerTextView,
    val tvNewsHeading: TextView,
    val tvNewsTitle: TextView,
    val tvNewsSubTitle: TextView,
    val tvNewsDescription: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The lookups are positional and follow the constructor's parameter order. Adding or
         * moving a view means changing the parameter and its lookup at the same position.
         */
        fun bind(view: View) = FragmentNewsDetailBinding(
            view,
            view.requireViewById(R.id.tv_news_date_constituent_name),
            view.requireViewById(R.id.tv_news_price_constituent_price),
            view.requireViewById(R.id.img_constituent_image),
            view.requireViewById(R.id.tv_news_heading),
            view.requireViewById(R.id.tv_news_title),
            view.requireViewById(R.id.tv_news_sub_title),
            view.requireViewById(R.id.tv_news_description)
        )
    }
}
