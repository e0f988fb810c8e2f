package com.calrirex.mobile.mutualfunddomain

import io.reactivex.Observable
import model.CalculatorData
import model.InvestInMfData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The server's mutual-fund calls; each names the customer by the client code header. */
interface MfApi {

    @GET("mf/Dashboard")
    fun dashboard(@Header("clientCode") clientCode: String): Observable<InvestInMfData>

    @GET("mf/calculator/Dashboard")
    fun calculatorDashboard(@Header("clientCode") clientCode: String): Observable<CalculatorData>

    @POST("mf/calculator/Calculate")
    fun calculate(@Header("clientCode") clientCode: String, @Body input: CalculatorData): Observable<CalculatorData>
}
