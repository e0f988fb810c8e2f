/*
 * Gives the stock detail tabs StockDetailApi's answers, mostly unchanged. Two calls are reshaped:
 * corporate actions are parsed row by row into the subclass matching the requested type, and peer
 * comparison is assembled from its JSON fields. A parse failure thrown inside map reaches
 * subscribers as onError, ending that stream.
 */
package quotedata

import financialdata.FinancialDetails
import financialdata.FinancialUiData
import io.reactivex.Observable
import rh0.PeerComparisonData
import rh0.PeerSymbol
import swotdata.SwotItem
import uh0.ResearchReport
import ih0.CompanyInfo
import nh0.MFHoldingData
import topfivedata.TopFivePerformanceData
import model.Volume
import movingaveragedata.MovingAverageEntry
import articles.NewsArticle
import newsdata.NewsTypeEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import rh0.PeerFinancials
import jh0.BonusAction
import jh0.CorpActionItem
import jh0.DividendAction
import jh0.RightsAction
import jh0.SplitAction
import mh0.KeyRatioData
import javax.inject.Inject

/** The quote's stock detail tabs' data from the server. */
class StockDetailRepository @Inject constructor(private val api: StockDetailApi) {

    /**
     * Pass-through; Retrofit's Observables are cold, so each subscription makes its own request
     * and nothing is cached here.
     */
    fun financialSummary(tradeSymbol: String): Observable<FinancialUiData> = api.financialSummary(tradeSymbol)

    fun financials(tradeSymbol: String, type: String): Observable<FinancialDetails> = api.financials(tradeSymbol, type)

    fun keyRatios(tradeSymbol: String, type: String): Observable<List<KeyRatioData>> = api.keyRatios(tradeSymbol, type)

    /** The scrip's corporate actions of the [type] (a CorpActionType key). */
    fun corporateActions(tradeSymbol: String, type: String): Observable<List<CorpActionItem>> =
        api.corporateActions(tradeSymbol, type).map { list -> list.map { corpAction(type, it) } }

    /**
     * Every row must carry exDate as a string, read before the switch, so a row without it throws
     * whatever type was asked. Example: type "Split" with oldFaceValue 10 and newFaceValue 2 gives
     * SplitAction(exDate, 10.0, 2.0).
     */
    private fun corpAction(type: String, json: JsonObject): CorpActionItem {
        val exDate = json.get("exDate").asString
        // The type must be exactly one of these four strings, case included; anything else throws
        // IllegalArgumentException, which fails the whole list's Observable rather than skipping
        // the row.
        return when (type) {
            "Dividend" -> DividendAction(exDate, json.get("amount").asDouble, json.get("kind").asString)
            "Split" -> SplitAction(exDate, json.get("oldFaceValue").asDouble, json.get("newFaceValue").asDouble)
            "Rights" -> RightsAction(exDate, json.get("ratio").asString, json.get("premium").asDouble)
            "Bonus" -> BonusAction(exDate, json.get("ratio").asString)
            else -> throw IllegalArgumentException("Unknown corporate action $type")
        }
    }

    fun newsTypes(tradeSymbol: String): Observable<List<NewsTypeEntry>> = api.newsTypes(tradeSymbol)

    fun news(tradeSymbol: String, type: String): Observable<List<NewsArticle>> = api.news(tradeSymbol, type)

    fun movingAverages(tradeSymbol: String): Observable<List<MovingAverageEntry>> = api.movingAverages(tradeSymbol)

    fun volumes(tradeSymbol: String): Observable<List<Volume>> = api.volumes(tradeSymbol)

    fun performance(tradeSymbol: String): Observable<TopFivePerformanceData> = api.performance(tradeSymbol)

    /**
     * Keyed by exchange and scrip code, matching StockDetailApi.
     */
    fun mutualFundHoldings(exchangeCode: Int, scripCode: Int): Observable<List<MFHoldingData>> = api.mutualFundHoldings(exchangeCode, scripCode)

    fun companyInfo(tradeSymbol: String): Observable<CompanyInfo> = api.companyInfo(tradeSymbol)

    fun researchReports(tradeSymbol: String): Observable<List<ResearchReport>> = api.researchReports(tradeSymbol)

    /**
     * Also keyed by exchange and scrip code rather than trade symbol.
     */
    fun swot(exchangeCode: Int, scripCode: Int): Observable<List<SwotItem>> = api.swot(exchangeCode, scripCode)

    fun peers(tradeSymbol: String): Observable<List<PeerSymbol>> = api.peers(tradeSymbol)

    /** The company of [tradeSymbol] with the figures it is compared on. */
    fun peerComparison(tradeSymbol: String): Observable<PeerComparisonData> = api.peerComparison(tradeSymbol).map {
        // Built field by field: exchangeCode goes through Exchange.getInstance to make the
        // ScripInfo, and a missing title, code or change field throws inside map. A new Gson is
        // made for each answer.
        PeerComparisonData(
            it.get("title").asString,
            ScripInfo(Exchange.getInstance(it.get("exchangeCode").asInt), it.get("scripCode").asInt),
            Gson().fromJson(it.get("financials"), PeerFinancials::class.java),
            it.get("change").asDouble
        )
    }
}
