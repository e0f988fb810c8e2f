/*
 * Declares the Retrofit calls MfRepository wraps, each taking the client code first so the
 * repository can fill it from the logged-in user. Most return RxJava 2 Observables, but
 * newFundOffers, sipForm, sipInstallments, sipMandates and orderBook return RxJava 3 ones, so
 * their callers need the RxJava 3 operators and schedulers. The POST calls take a Map body.
 * @JvmSuppressWildcards keeps the value type as Object in the Java signature Retrofit reads, so
 * the converter is asked for Map<String, Object> rather than a wildcard type.
 */
package com.calrirex.mobile.mutualfunddomain

import bankinfo.MandateBankInfo
import com.calrirex.mobile.mutualfunddomain.quote.FundDetails
import com.calrirex.mobile.mutualfunddomain.quote.FundamentalSection
import com.calrirex.mobile.mutualfunddomain.quote.MFQuoteFundType
import io.reactivex.Observable
import mandatedata.MandateBookData
import models.NfoItem
import orderresponse.OrderResponse
import ordermodel.OrderDetail
import ordermodel.TransactionsResponse
import purchasedata.PurchaseData
import rm.RmDetails
import model.CalculatorData
import model.InvestInMfData
import model.InstallmentData
import model.MandateItem
import model.SipData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import la0.FilterUiModel
import la0.FundListItem

/** The server's mutual-fund calls; each names the customer by the client code header. */
interface MfApi {

    @GET("mf/Dashboard")
    fun dashboard(@Header("clientCode") clientCode: String): Observable<InvestInMfData>

    @GET("mf/Dashboard/SearchFilters")
    fun searchFilters(@Header("clientCode") clientCode: String): Observable<FilterUiModel>

    /**
     * MfRepository sends period merged with the filter sheet's query; the map sum keeps the later
     * value, so a period key in the filters would win.
     */
    @GET("mf/Dashboard/TopFunds")
    fun topFunds(@Header("clientCode") clientCode: String, @QueryMap filters: Map<String, String>): Observable<List<FundListItem>>

    /**
     * MfCalcRepository also calls this with the period 1Y alone and no other filters.
     */
    @GET("mf/Dashboard/Search")
    fun searchSchemes(
        @Header("clientCode") clientCode: String, @Query("text") text: String, @QueryMap filters: Map<String, String>
    ): Observable<List<FundListItem>>

    /**
     * Same path as MfCalcApi.returnDashboard, but with no scheme code and read as CalculatorData.
     */
    @GET("mf/calculator/Dashboard")
    fun calculatorDashboard(@Header("clientCode") clientCode: String): Observable<CalculatorData>

    @POST("mf/calculator/Calculate")
    fun calculate(@Header("clientCode") clientCode: String, @Body input: CalculatorData): Observable<CalculatorData>

    @GET("mf/mandate/BankInfo")
    fun mandateBankInfo(@Header("clientCode") clientCode: String): Observable<MandateBankInfo>

    /**
     * After a successful answer, MfRepository emits on its mandateChanges stream; so does
     * cancelMandate.
     */
    @POST("mf/mandate/Create")
    fun createMandate(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MfMessage>

    /**
     * MfRepository sends All for a null status; CuratedRepository asks for APPROVED only.
     */
    @GET("mf/Report/MandateIds")
    fun mandateBook(@Header("clientCode") clientCode: String, @Query("status") status: String): Observable<MandateBookData>

    @POST("mf/mandate/Cancel")
    fun cancelMandate(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MfMessage>

    @GET("mf/Dashboard/NFO")
    fun newFundOffers(@Header("clientCode") clientCode: String): io.reactivex.rxjava3.core.Observable<List<NfoItem>>

    @GET("mf/quote/Categories")
    fun quoteCategories(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<List<MFQuoteFundType>>

    @GET("mf/quote/Scheme")
    fun schemeQuote(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<FundamentalSection>

    /**
     * amount goes as a Double query value written by toString, so 5000 is sent as 5000.0.
     */
    @GET("mf/quote/Performance")
    fun fundPerformance(
        @Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String,
        @Query("amount") amount: Double, @Query("tenure") tenure: String
    ): Observable<FundDetails>

    @GET("mf/purchase/Form")
    fun purchaseForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<PurchaseData>

    @GET("mf/rm/Details")
    fun rmDetails(@Header("clientCode") clientCode: String, @Query("rmCode") rmCode: String): Observable<RmDetails>

    /**
     * MfRepository builds this body in one of two ways. From a SIP preview it sets orderType SIP
     * and writes dates as yyyy-MM-dd. Otherwise it uses the lumpsum preview, which must then be
     * non-null.
     */
    @POST("mf/order/Place")
    fun placeOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @GET("mf/sip/Form")
    fun sipForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): io.reactivex.rxjava3.core.Observable<SipData>

    @GET("mf/sip/Installments")
    fun sipInstallments(
        @Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String, @Query("frequency") frequency: String
    ): io.reactivex.rxjava3.core.Observable<InstallmentData>

    @GET("mf/sip/Mandates")
    fun sipMandates(@Header("clientCode") clientCode: String): io.reactivex.rxjava3.core.Observable<List<MandateItem>>

    @GET("mf/order/Detail")
    fun orderDetail(@Header("clientCode") clientCode: String, @Query("orderId") orderId: String): Observable<OrderDetail>

    /**
     * Like payOrder, the body holds only orderId, and the repository keeps only the message.
     */
    @POST("mf/order/Cancel")
    fun cancelOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MfMessage>

    @POST("mf/order/Pay")
    fun payOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MfMessage>

    @GET("mf/Report/OrderBook")
    fun orderBook(
        @Header("clientCode") clientCode: String, @Query("fromDate") fromDate: String, @Query("toDate") toDate: String
    ): io.reactivex.rxjava3.core.Observable<TransactionsResponse>
}
