package quoteutil

import com.calrirex.mobile.quote.R
import financialdata.FinancialType

/** The statement lines' labels, in the order the server lists a statement's rows. */
val financialTypeIds = listOf(
    R.string.quote_financial_revenue,
    R.string.quote_financial_expenses,
    R.string.quote_financial_operating_profit,
    R.string.quote_financial_net_profit,
    R.string.quote_financial_eps
)

/** The tab title of a statement kind. */
fun FinancialType.translate(): Int = when (this) {
    FinancialType.SUMMARY -> R.string.quote_financial_summary
    FinancialType.QUARTERLY -> R.string.quote_financial_quarterly
    FinancialType.ANNUAL -> R.string.quote_financial_annual
}
