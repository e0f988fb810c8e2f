/*
 * Fills the two-text row layout with the company's name and industry on two lines, and a chairman
 * line beside them.
 */
package pf0

import android.widget.TextView
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import ih0.CompanyInfo

/** The company's name, industry and chairman, across the row. */
class CompanyInfoHeaderItem(private val info: CompanyInfo) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.quote_more_info_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.rowLabel).text = "${info.name}\n${info.industry}"
        // The chairman's name is formatted into the quote_company_chairman string resource, so its
        // wording comes from resources.
        viewHolder.itemView.findViewById<TextView>(R.id.rowValue).text =
            viewHolder.itemView.context.getString(R.string.quote_company_chairman, info.chairman)
    }
}
