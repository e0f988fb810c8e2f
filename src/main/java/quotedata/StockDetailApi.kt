/*
 * Declares the stock detail endpoints for Retrofit, which StockDetailRepository calls. Most name
 * the company by trade symbol; mutual-fund holdings and SWOT take exchange and scrip codes
 * instead. Most answers are decoded straight into models, while corporateActions and
 * peerComparison come back as raw JSON that the repository parses by hand.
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
import com.google.gson.JsonObject
import mh0.KeyRatioData
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's stock detail calls (the quote's "details" tabs); each names its scrip by trade symbol. */
interface StockDetailApi {

    @GET("StockDetail/Financial/Summary")
    fun financialSummary(@Query("tradeSymbol") tradeSymbol: String): Observable<FinancialUiData>

    /**
     * type is passed through from the caller unchecked, as in keyRatios.
     */
    @GET("StockDetail/Financial")
    fun financials(@Query("tradeSymbol") tradeSymbol: String, @Query("type") type: String): Observable<FinancialDetails>

    @GET("StockDetail/KeyRatios")
    fun keyRatios(@Query("tradeSymbol") tradeSymbol: String, @Query("type") type: String): Observable<List<KeyRatioData>>

    /**
     * type is also the key StockDetailRepository switches on to read each row's fields, so both
     * must use the same strings.
     */
    @GET("StockDetail/CorporateActions")
    fun corporateActions(@Query("tradeSymbol") tradeSymbol: String, @Query("type") type: String): Observable<List<JsonObject>>

    @GET("StockDetail/News/Types")
    fun newsTypes(@Query("tradeSymbol") tradeSymbol: String): Observable<List<NewsTypeEntry>>

    @GET("StockDetail/News")
    fun news(@Query("tradeSymbol") tradeSymbol: String, @Query("type") type: String): Observable<List<NewsArticle>>

    @GET("StockDetail/MovingAverage")
    fun movingAverages(@Query("tradeSymbol") tradeSymbol: String): Observable<List<MovingAverageEntry>>

    @GET("StockDetail/Volumes")
    fun volumes(@Query("tradeSymbol") tradeSymbol: String): Observable<List<Volume>>

    @GET("StockDetail/Performance")
    fun performance(@Query("tradeSymbol") tradeSymbol: String): Observable<TopFivePerformanceData>

    /**
     * Keyed by exchange and scrip code rather than trade symbol, like swot.
     */
    @GET("StockDetail/MutualFundsCompanyWiseHolding")
    fun mutualFundHoldings(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<List<MFHoldingData>>

    @GET("StockDetail/CompanyInfo")
    fun companyInfo(@Query("tradeSymbol") tradeSymbol: String): Observable<CompanyInfo>

    @GET("StockDetail/ResearchReport")
    fun researchReports(@Query("tradeSymbol") tradeSymbol: String): Observable<List<ResearchReport>>

    @GET("StockDetail/Swot")
    fun swot(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<List<SwotItem>>

    @GET("StockDetail/Peers")
    fun peers(@Query("tradeSymbol") tradeSymbol: String): Observable<List<PeerSymbol>>

    /**
     * Answered as raw JSON so the repository can build PeerComparisonData itself, decoding the
     * "financials" block with Gson.
     */
    @GET("StockDetail/PeerComparison")
    fun peerComparison(@Query("tradeSymbol") tradeSymbol: String): Observable<JsonObject>
}
