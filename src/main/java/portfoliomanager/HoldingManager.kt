package portfoliomanager

import com.xwray.groupie.Group
import fundmodel.PortfolioShares

/** The portfolio tab's "Top holdings" group: the scheme's holdings, largest first. */
class HoldingManager {

    fun buildGroup(shares: PortfolioShares): Group = portfolioGroup("Top holdings", shares)
}
