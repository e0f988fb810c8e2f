package ef0

import com.calrirex.mobile.quote.R
import jh0.CorpActionType
import mh0.KeyRatioTab

/** The tab title of a key ratio group. */
fun KeyRatioTab.translate(): Int = when (this) {
    KeyRatioTab.VALUATION -> R.string.quote_ratio_valuation
    KeyRatioTab.PROFITABILITY -> R.string.quote_ratio_profitability
    KeyRatioTab.GROWTH -> R.string.quote_ratio_growth
}

/** The tab title of a kind of corporate action. */
fun CorpActionType.translate(): Int = when (this) {
    CorpActionType.DIVIDEND -> R.string.quote_corp_dividend
    CorpActionType.BONUS -> R.string.quote_corp_bonus
    CorpActionType.SPLIT -> R.string.quote_corp_split
    CorpActionType.RIGHTS -> R.string.quote_corp_rights
}
