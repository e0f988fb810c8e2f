package homemodel

/** The home's sections, each under the key the server and the stored section pages use. */
enum class HomeSection(val key: String) {
    KeyIndices("KeyIndices"),
    Banner1("Banner1"),
    Banner2("Banner2"),
    ResearchIdeas("ResearchIdeas"),
    HotStocks("HotStocks"),
    Ipo("Ipo"),
    RecentSearches("RecentSearches"),
    LearnEarn("LearnEarn"),
    OdrPortal("OdrPortal"),
    Portfolio("MyPortfolio"),
    PortfolioDetails("PortfolioDetails"),
    LatestNews("LatestNews"),
    TrendingBaskets("TrendingBaskets"),
    MoreProductExplorer("MoreProductExplorer"),
    Iap("Iap"),
    PopularInvestment("PopularInvestment"),
    MutualFunds("MutualFunds"),
    HelpMeInvest("HelpMeInvest"),
    Guidance("Guidance"),
    FundTransfer("FundTransfer"),
    OptionStrategies("OptionStrategies"),
    MarketStatistics("MarketStatistics");

    companion object {
        /** The section of [key]; an unknown key throws. */
        fun fromKey(key: String): HomeSection = values().first { it.key == key }
    }
}
