package com.calrirex.mobile.mutualfunddomain

import io.reactivex.Observable
import orderresponse.OrderResponse
import redeemdata.RedeemData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's calls of the transactions on a fund held; each names the customer by the client code header. */
interface MfTransactionApi {

    @GET("mf/transaction/RedeemForm")
    fun redeemForm(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<RedeemData>

    @POST("mf/transaction/Redeem")
    fun redeem(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>
}
