package portfoliomanager

import com.calrirex.mobile.mutualfunddomain.quote.ExchangeItem
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import fundmodel.PortfolioShare
import fundmodel.PortfolioShares
import holdings.HoldingItem
import java.util.Locale

/** A portfolio's parts under a heading: the heading row, then one row a part with its weight, largest first. */
internal fun portfolioGroup(title: String, shares: PortfolioShares): Group = Section().apply {
    setHeader(HoldingItem(ExchangeItem(title, "Weight")))
    addAll(shares.items.sortedByDescending { it.weight }.map { HoldingItem(ExchangeItem(it.name, weightText(it))) })
}

/** A part's weight in percent, e.g. "9.40%". */
internal fun weightText(share: PortfolioShare): String = String.format(Locale.US, "%.2f%%", share.weight)
