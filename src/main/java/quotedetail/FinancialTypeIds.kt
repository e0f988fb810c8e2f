package quotedetail

import android.content.Context
import com.calrirex.mobile.quote.R

/** The titles of the stock details tabs, in page order. */
object FinancialTypeIds {

    /** All twelve tabs of a company's share. */
    fun equityTitles(context: Context): List<String> = context.resources.getStringArray(R.array.quote_more_info_titles).toList()

    /** A bond shows the first four tabs, on its issuer: SWOT, key financials, key ratios and news. */
    fun bondTitles(context: Context): List<String> = equityTitles(context).take(BOND_TABS)

    private const val BOND_TABS = 4
}
