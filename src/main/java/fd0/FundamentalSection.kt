/*
 * Looks up the filter sheet's two radio groups, their buttons, and the Done and Reset buttons from
 * an inflated view, and keeps them as typed fields. Portfolio type offers individual or corporate,
 * and holding type offers first, second or combined.
 */
package fd0

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_portfolio_filter.xml, the portfolio filter sheet. */
class FundamentalSection private constructor(
    private val rootView: View,
    val rgPortfolioType: RadioGroup,
    val rbIndividual: RadioButton,
    val rbCorporate: RadioButton,
    val rgHoldingType: RadioGroup,
    val rbFirstHolding: RadioButton,
    val rbSecondHolding: RadioButton,
    val rbCombinedPortfolio: RadioButton,
    val btnDone: Button,
    val btnReset: Button
) : ViewBinding {

    /**
     * Returns the view given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each field comes from a findViewById on the root, so every id must exist in the layout
         * being bound.
         */
        @JvmStatic
        fun bind(view: View) = FundamentalSection(
            view, view.findViewById(R.id.rgPortfolioType), view.findViewById(R.id.rbIndividual), view.findViewById(R.id.rbCorporate),
            view.findViewById(R.id.rgHoldingType), view.findViewById(R.id.rbFirstHolding), view.findViewById(R.id.rbSecondHolding),
            view.findViewById(R.id.rbCombinedPortfolio), view.findViewById(R.id.btnDone), view.findViewById(R.id.btnReset)
        )
    }
}
