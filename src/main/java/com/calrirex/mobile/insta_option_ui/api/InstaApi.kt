/*
 * Declares the option strategy endpoints as Retrofit calls that return RxJava Observables, and
 * each request goes out only when the Observable is subscribed. Every call sends the customer's
 * code in the clientCode header. Reads use GET with query values, and actions use POST with a JSON
 * body. InstaRepository fills in the header from the logged-in user on each call.
 */
package com.calrirex.mobile.insta_option_ui.api

import com.google.gson.JsonObject
import e40.FundTransferResponse
import e40.StrategyDetails
import exitdata.ExitConfirmationData
import io.reactivex.Observable
import potdata.PotDetailState
import potdata.PotDetailsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import trades.TradesResponse

/** The server's option strategy calls, made for the customer named in the clientCode header. */
interface InstaApi {

    @GET("insta/dashboard")
    fun dashboard(@Header("clientCode") clientCode: String, @Query("proMode") proMode: Boolean): Observable<PotDetailsModel>

    @POST("insta/activate")
    fun activate(@Header("clientCode") clientCode: String): Observable<JsonObject>

    @GET("insta/prediction")
    fun prediction(@Header("clientCode") clientCode: String, @Query("symbol") symbol: String): Observable<PotDetailState>

    /**
     * The answer is priced for the lots given here.
     */
    @GET("insta/strategy")
    fun strategy(@Header("clientCode") clientCode: String, @Query("id") id: Int, @Query("lots") lots: Int): Observable<StrategyDetail>

    @GET("insta/funds")
    fun funds(@Header("clientCode") clientCode: String): Observable<Funds>

    /**
     * The body is a plain map serialized as JSON, and InstaRepository sends a single amount entry
     * in it.
     */
    @POST("insta/paymentpage")
    fun paymentPage(@Header("clientCode") clientCode: String, @Body request: Map<String, Double>): Observable<PaymentPage>

    @POST("insta/place")
    fun place(@Header("clientCode") clientCode: String, @Body request: PlaceRequest): Observable<PlaceResult>

    /**
     * Retrofit leaves a null filter or sort out of the query entirely. status takes the open or
     * past value chosen by InstaRepository.
     */
    @GET("insta/trades")
    fun trades(
        @Header("clientCode") clientCode: String,
        @Query("status") status: String,
        @Query("filter") filter: String?,
        @Query("sort") sort: String?
    ): Observable<TradesResponse>

    @GET("insta/exitpreview")
    fun exitPreview(@Header("clientCode") clientCode: String, @Query("tradeId") tradeId: String): Observable<ExitConfirmationData>

    @POST("insta/exit")
    fun exit(@Header("clientCode") clientCode: String, @Body request: Map<String, String>): Observable<PlaceResult>

    /**
     * trade and pastTrade call the same path with the same parameters. They differ only in the
     * type the response is parsed into.
     */
    @GET("insta/trade")
    fun trade(@Header("clientCode") clientCode: String, @Query("tradeId") tradeId: String): Observable<StrategyDetails>

    @GET("insta/trade")
    fun pastTrade(@Header("clientCode") clientCode: String, @Query("tradeId") tradeId: String): Observable<FundTransferResponse>

    /**
     * Answers with PlaceResult like place and exit, so a saved target or stop-loss reports its
     * outcome and message the same way.
     */
    @POST("insta/tradeparams")
    fun tradeParameters(@Header("clientCode") clientCode: String, @Body request: JsonObject): Observable<PlaceResult>

    @GET("insta/custom/indices")
    fun customIndices(@Header("clientCode") clientCode: String): Observable<List<CustomIndex>>

    @GET("insta/custom/index")
    fun customIndex(@Header("clientCode") clientCode: String, @Query("symbol") symbol: String): Observable<CustomIndexInfo>

    /**
     * Takes the same PlaceRequest as place but answers with a priced StrategyDetail instead of a
     * PlaceResult.
     */
    @POST("insta/custom/price")
    fun customPrice(@Header("clientCode") clientCode: String, @Body request: PlaceRequest): Observable<StrategyDetail>
}
