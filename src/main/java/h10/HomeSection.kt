package h10

/** One section of a home page, by its [key], as the broker lists a page's sections. */
data class HomeSection(val key: String, val title: String) {

    /** The older home's sections, each under the key the broker's home calls use. */
    companion object {
        val FundTransfer = HomeSection("FundTransfer", "Add funds")
        val Indices = HomeSection("KeyIndices", "Markets today")
        val MarketMovers = HomeSection("MarketStatistics", "Market movers")
        val News = HomeSection("LatestNews", "News")
        val Portfolio = HomeSection("Portfolio", "Portfolio")
        val StockIdeas = HomeSection("ResearchIdeas", "Stock ideas")
        val PinkAssist = HomeSection("HelpMeInvest", "Help me invest")
        val TopBanner = HomeSection("Banner1", "")
        val BottomBanner = HomeSection("Banner2", "")
        val Explore = HomeSection("PopularInvestment", "Explore")
        val StarterBaskets = HomeSection("Iap", "Start investing with Rs. 250")
        val StockBaskets = HomeSection("TrendingBaskets", "Stock baskets")
        val Products = HomeSection("MoreProductExplorer", "Products")
        val Scanner = HomeSection("Scanner", "Scanners")
        val EduMo = HomeSection("LearnEarn", "Learn")

        private val ALL = listOf(
            FundTransfer, Indices, MarketMovers, News, Portfolio, StockIdeas, PinkAssist, TopBanner, BottomBanner,
            Explore, StarterBaskets, StockBaskets, Products, Scanner, EduMo
        )

        /** The section of a key the server lists; null for one the older home does not show. */
        fun fromKey(key: String): HomeSection? = ALL.firstOrNull { it.key == key }

        /** The section a market tab opens with: the movers or the news, else the indices. */
        fun fromTab(tab: String): HomeSection = when (tab) {
            "MarketMovers" -> MarketMovers
            "News" -> News
            else -> Indices
        }
    }
}
