/*
 * Declares the Retrofit calls that MfCalcRepository wraps: two reads of theme scanners, plus the
 * returns calculator's dashboard, a calculation and the history. Every method returns an RxJava 2
 * Observable. The client code comes first, so the repository can fill it from the logged-in user
 * on each call.
 */
package com.calrirex.mobile.mutualfund.investinmf

import io.reactivex.Observable
import ka0.ScannerSchemes
import ra0.ReturnCalculateInfo
import ra0.ReturnCalculateResult
import ra0.ReturnDashboardInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The server's theme-scanner and returns-calculator calls; each names the customer by the client code header. */
interface MfCalcApi {

    /**
     * Each entry of filters is added as one more query parameter after scannerId.
     */
    @GET("mf/Dashboard/ScannerSchemes")
    fun scannerSchemes(
        @Header("clientCode") clientCode: String, @Query("scannerId") scannerId: String, @QueryMap filters: Map<String, String>
    ): Observable<ScannerSchemes>

    /**
     * Same path as scannerSchemes; text and page only narrow the result.
     */
    @GET("mf/Dashboard/ScannerSchemes")
    fun searchScanner(
        @Header("clientCode") clientCode: String, @Query("scannerId") scannerId: String,
        @Query("text") text: String, @Query("page") page: Int, @QueryMap filters: Map<String, String>
    ): Observable<ScannerSchemes>

    @GET("mf/calculator/Dashboard")
    fun returnDashboard(@Header("clientCode") clientCode: String, @Query("schemeCode") schemeCode: String): Observable<ReturnDashboardInfo>

    @POST("mf/calculator/Calculate")
    fun calculateReturn(@Header("clientCode") clientCode: String, @Body info: ReturnCalculateInfo): Observable<ReturnCalculateResult>

    /** The customer's calculations, the latest first, each with the schemes the calculator offers. */
    @GET("mf/calculator/History")
    fun calculationHistory(@Header("clientCode") clientCode: String): Observable<List<ReturnDashboardInfo>>
}
