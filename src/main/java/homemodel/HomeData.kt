package homemodel

import indicesmodel.KeyIndicesData

/**
 * The data of the home sections the server was asked for; a section not asked for is null.
 * [isRefresh] tells a pull-to-refresh answer from a first load.
 */
data class HomeData(
    val keyIndices: KeyIndicesData? = null,
    val banners1: HomeCards? = null,
    val banners2: HomeCards? = null,
    val researchIdeas: ResearchIdeasData? = null,
    val hotStocks: ScripList? = null,
    val ipo: HomeCards? = null,
    val recentSearches: ScripList? = null,
    val learnEarn: HomeCards? = null,
    val odrPortal: HomeCards? = null,
    val portfolio: PortfolioSummary? = null,
    val portfolioDetails: PortfolioDetails? = null,
    val latestNews: HomeCards? = null,
    val trendingBaskets: HomeCards? = null,
    val moreProducts: HomeCards? = null,
    val iap: HomeCards? = null,
    val popularInvestments: HomeCards? = null,
    val mutualFunds: HomeCards? = null,
    val helpMeInvest: HomeCards? = null,
    val guidance: HomeCards? = null,
    val fundTransfer: HomeCards? = null,
    val optionStrategies: HomeCards? = null,
    val marketStatistics: MarketStatisticsResponse? = null,
    val isRefresh: Boolean = false
)
