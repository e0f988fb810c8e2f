package h10

import com.google.gson.annotations.SerializedName
import homemodel.HomeCards
import homemodel.MarketStatisticsResponse
import homemodel.PortfolioSummary
import homemodel.ResearchIdeasData
import indicesmodel.KeyIndicesData

/**
 * The data of the older home's sections, as the broker's home data call answers them (under its
 * field names); a section not asked for, or that the user does not have, is null.
 */
data class HomeData(
    val fundTransfer: HomeCards? = null,
    @SerializedName("keyIndices") val indices: KeyIndicesData? = null,
    @SerializedName("marketStatistics") val marketMovers: MarketStatisticsResponse? = null,
    @SerializedName("latestNews") val news: HomeCards? = null,
    val portfolio: PortfolioSummary? = null,
    @SerializedName("researchIdeas") val stockIdeas: ResearchIdeasData? = null,
    @SerializedName("helpMeInvest") val pinkAssist: HomeCards? = null,
    @SerializedName("banners1") val topBanner: HomeCards? = null,
    @SerializedName("banners2") val bottomBanner: HomeCards? = null,
    @SerializedName("popularInvestments") val newsItems: HomeCards? = null,
    @SerializedName("iap") val starterBaskets: HomeCards? = null,
    @SerializedName("trendingBaskets") val stockBaskets: HomeCards? = null,
    @SerializedName("moreProducts") val products: HomeCards? = null,
    val scanners: HomeCards? = null,
    @SerializedName("learnEarn") val eduMo: HomeCards? = null
)
