/*
 * Declares the Retrofit endpoints under "mf/transaction/" for a fund the customer holds:
 * redeeming, switching, STP and SWP. GET calls fetch a form or a scheme list, and POST calls send
 * an order and answer with an OrderResponse. Every call returns an RxJava Observable and names the
 * customer by the "clientCode" header.
 */
package com.calrirex.mobile.mutualfunddomain

import io.reactivex.Observable
import orderresponse.OrderResponse
import options.SwitchFormOptions
import redeemdata.RedeemData
import scheme.Scheme
import scheme.SchemeOption
import amclist.AmcListResponse
import scheme.SwpFormData
import switchdata.PageData
import swpoptions.SwpPageOptions
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's calls of the transactions on a fund held; each names the customer by the client code header. */
interface MfTransactionApi {

    /**
     * The holding is chosen by the "schemeCode" query parameter.
     */
    @GET("mf/transaction/RedeemForm")
    fun redeemForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<RedeemData>

    @POST("mf/transaction/Redeem")
    fun redeem(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @GET("mf/transaction/OfflineAmcs")
    fun offlineAmcs(@Header("clientCode") clientCode: String): Observable<AmcListResponse>

    @GET("mf/transaction/AmcSchemes")
    fun amcSchemes(@Header("clientCode") clientCode: String, @Query("amcCode") amcCode: String): Observable<List<SchemeOption>>

    /**
     * PageData here is switchdata.PageData, which is not the swpdata.PageData that swpForm
     * returns.
     */
    @GET("mf/transaction/SwitchForm")
    fun switchForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<Pair<SwitchFormOptions, PageData>>

    /**
     * The server gets three filters: the customer, the source scheme and the target category.
     */
    @GET("mf/transaction/Targets")
    fun targets(
        @Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String, @Query("category") category: String
    ): Observable<List<Scheme>>

    /**
     * The Kotlin parameter is named schemeCode, but it is sent as the "target" query parameter.
     */
    @GET("mf/transaction/TargetForm")
    fun targetForm(@Header("clientCode") clientCode: String, @Query("target") schemeCode: String): Observable<SwpFormData>

    @GET("mf/transaction/SwpForm")
    fun swpForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<Pair<SwpPageOptions, swpdata.PageData>>

    /**
     * The body map's keys are the field names the server reads for the order.
     */
    @POST("mf/transaction/Stp")
    fun stp(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @POST("mf/transaction/Swp")
    fun swp(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @POST("mf/transaction/Switch")
    fun switch(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>
}
