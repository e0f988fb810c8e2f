package portfoliomanager

import com.xwray.groupie.Group
import fundmodel.PortfolioShares

/** The portfolio tab's "Asset allocation" group: the scheme's assets by class (equity, debt, cash), largest first. */
class AllocationManager {

    fun buildGroup(shares: PortfolioShares): Group = portfolioGroup("Asset allocation", shares)
}
