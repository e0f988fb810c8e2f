/*
 * Copies one FundamentalSection into the quote binding's text views. Amounts go through
 * AmountFormatter and the NAV change through toPercentText, while labels come from string
 * resources that take the values as format arguments.
 */
package binders

import android.content.Context
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfunddomain.quote.FundamentalSection
import databinding.MfQuoteBinding
import formatting.AmountFormatter
import formatting.toPercentText

/** Shows a scheme's quote on the quote page: name, class, NAV with its change, returns by tenure and the minimum amounts. */
object SchemeBinder {

    fun bind(binding: MfQuoteBinding, section: FundamentalSection, context: Context) {
        binding.header.tvSchemeName.text = section.schemeName
        binding.header.tvCategory.text = context.getString(R.string.mf_quote_class, section.category, section.subCategory)
        binding.header.tvNav.text = context.getString(R.string.mf_quote_nav, AmountFormatter.format(section.nav), section.navDate)
        binding.header.tvNavChange.text = section.navChange.toPercentText()
        // Each return shows as label then value, with three spaces between them; e.g. 1Y 12% and
        // 3Y 9% give "1Y 12%   3Y 9%". An empty list leaves the text blank.
        binding.tvReturns.text = section.returns.joinToString("   ") { "${it.label} ${it.value}" }
        binding.tvMinimums.text = context.getString(
            R.string.mf_quote_minimums, AmountFormatter.format(section.minSip), AmountFormatter.format(section.minLumpsum)
        )
    }
}
