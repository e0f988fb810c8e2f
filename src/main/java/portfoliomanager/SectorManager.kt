package portfoliomanager

import com.xwray.groupie.Group
import fundmodel.PortfolioShares

/** The portfolio tab's "Sector allocation" group: the scheme's assets by sector, largest first. */
class SectorManager {

    fun buildGroup(shares: PortfolioShares): Group = portfolioGroup("Sector allocation", shares)
}
