/*
 * Declares the Retrofit calls behind a mutual-fund quote's detail tabs, which
 * MFQuoteDetailRepository wraps with the logged-in client code. scheme, chartTenures and
 * navHistory are keyed by scheme code, and the rest by ISIN. The nested classes are the shapes of
 * answers that the repository reshapes: Peers is split into a pair, Message is cut to its text,
 * and NavPoint dates are parsed as yyyy-MM-dd into chart points.
 */
package com.calrirex.mobile.mutualfund.quote.details

import com.calrirex.mobile.mutualfunddomain.quote.MFChartTenure
import fundmodel.PeerComparisonModel
import fundmodel.PortfolioDetail
import io.reactivex.Observable
import mfmodel.CompanyInfo
import mfmodel.DividendRecord
import mfmodel.NewsData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import scheme.MFScheme

/** The server's scheme detail calls of the mutual-fund quote; each names the customer by the client code header. */
interface MFQuoteDetailApi {

    @GET("mf/quote/Details")
    fun scheme(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<MFScheme>

    @GET("mf/quote/Dividends")
    fun dividends(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<List<DividendRecord>>

    @GET("mf/quote/Portfolio")
    fun portfolio(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<PortfolioDetail>

    /**
     * Gives the comparison figures together with the fund list; peer below gives the figures
     * alone.
     */
    @GET("mf/quote/Peers")
    fun peers(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<Peers>

    @GET("mf/quote/Peer")
    fun peer(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<PeerComparisonModel>

    @GET("mf/quote/AumMovement")
    fun aumMovement(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<List<AumPoint>>

    @GET("mf/quote/News")
    fun news(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<NewsData>

    @GET("mf/quote/CompanyInfo")
    fun companyInfo(@Header("clientCode") clientCode: String, @Query("isin") isin: String): Observable<CompanyInfo>

    @GET("mf/quote/ChartTenures")
    fun chartTenures(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<List<MFChartTenure>>

    /**
     * The repository parses each date with yyyy-MM-dd, so a date in another form fails the whole
     * stream with the parse error.
     */
    @GET("mf/quote/NavHistory")
    fun navHistory(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String, @Query("tenure") tenure: String): Observable<List<NavPoint>>

    /**
     * The whole MFScheme goes as the request body; the repository passes on only the answer's
     * message.
     */
    @POST("mf/quote/InvestViaWhatsApp")
    fun investViaWhatsApp(@Header("clientCode") clientCode: String, @Body scheme: MFScheme): Observable<Message>

    /** The scheme's own comparison figures and the funds it can be compared with. */
    class Peers(val model: PeerComparisonModel, val funds: List<fundmodel.FundOption>)

    /** The scheme's assets in crores at the start of the month [date]. */
    class AumPoint(val date: String, val aum: Double)

    class Message(val message: String)

    /** The scheme's NAV on [date] (yyyy-MM-dd). */
    class NavPoint(val date: String, val nav: Double)
}
