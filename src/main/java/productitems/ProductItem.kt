package productitems

import android.view.View
import com.calrirex.mobile.portfoliodomain.ExpandableRow
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import pmsmodel.PmsDetailItem
import pmsmodel.PmsUiState

/** A structured product: its name and values, and once opened, its facts below. */
class ProductItem(private val product: PmsUiState.Scheme, private val facts: List<PmsDetailItem>) : ExpandableRow() {

    fun toggle() = setExpanded(!isExpanded())

    override fun bindSummary(summary: View) = PortfolioRows.bindValued(summary, product)

    override fun details() = facts.map { it.label to it.value }
}
