/*
 * Binds one ThemeScheme into the item_mf_search_fund layout each time Groupie calls bind. period
 * picks the third text line: the NAV key shows the NAV, and any other key shows a return chosen by
 * returnOver. The click listener builds MFNavigationInfo from the scheme and starts
 * MOSLCommonActivity with the quote page id.
 */
package i80

import android.content.Intent
import android.widget.TextView
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import contract.MFQuotePresenter
import fund.TransactionType
import io.reactivex.subjects.PublishSubject
import ka0.ThemeScheme
import n70.ScannerDetailUiEvent
import ow.ScannerFilterType

/** A scheme row of a theme scanner: name, class, rating and its NAV or return over [period]; tapping it opens the scheme's quote. */
class SchemeListItem(
    val scheme: ThemeScheme,
    @Suppress("UNUSED_PARAMETER") events: PublishSubject<ScannerDetailUiEvent>,
    private val period: String = ScannerFilterType.RETURN_3Y.key
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_search_fund

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.mf_search_fund_name).text = scheme.schemeName
        view.findViewById<TextView>(R.id.mf_search_fund_class).text =
            context.getString(R.string.mf_search_fund_class, scheme.category, scheme.subCategory, scheme.rating)
        // When returnOver gives null, orEmpty leaves the line blank instead of showing a formatted
        // null.
        view.findViewById<TextView>(R.id.mf_search_fund_return).text = when (period) {
            ScannerFilterType.NAV.key -> context.getString(R.string.mf_scanner_nav, scheme.nav)
            else -> returnOver()?.let { context.getString(R.string.mf_search_fund_return, it, period) }.orEmpty()
        }
        view.setOnClickListener {
            // The transaction type is always lump sum, whatever the scheme.
            val info = MFNavigationInfo(scheme.schemeCode, scheme.isin, scheme.fundType, txnType = TransactionType.LUMPSUM)
            // The shared activity picks its page by PAGE_ID; QUOTE_PAGE selects the quote page,
            // and the info travels under MFQuotePresenter.NAVIGATION_INFO.
            context.startActivity(Intent(context, MOSLCommonActivity::class.java)
                .putExtras(bundleOf(MFQuotePresenter.NAVIGATION_INFO to info)).putExtra(PageRegistry.PAGE_ID, QUOTE_PAGE))
        }
    }

    /**
     * Maps the period key to its return field. The 3-year key and any unknown key both fall to
     * return3Y; the NAV key never reaches here, because bind handles it first.
     */
    private fun returnOver(): Double? = when (period) {
        ScannerFilterType.RETURN_1Y.key -> scheme.return1Y
        ScannerFilterType.RETURN_5Y.key -> scheme.return5Y
        ScannerFilterType.RETURN_10Y.key -> scheme.return10Y
        else -> scheme.return3Y
    }

    private companion object {
        /**
         * The page id that is passed as PAGE_ID when a row is tapped.
         */
        const val QUOTE_PAGE = "mf_quote"
    }
}
