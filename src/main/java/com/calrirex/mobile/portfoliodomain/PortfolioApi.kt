package com.calrirex.mobile.portfoliodomain

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import pmsmodel.PmsUiState
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The server's portfolio calls; each names the customer by the client code header. */
interface PortfolioApi {

    @GET("Portfolio/PMSDetail")
    fun pmsSchemes(@Header("clientCode") clientCode: String): Observable<List<PmsUiState.Scheme>>

    @GET("Portfolio/PMSDetail")
    fun pmsDetail(@Header("clientCode") clientCode: String, @Query("id") id: String): Observable<JsonObject>

    @GET("Portfolio/StructuredProduct")
    fun structuredProducts(@Header("clientCode") clientCode: String): Observable<JsonArray>
}
