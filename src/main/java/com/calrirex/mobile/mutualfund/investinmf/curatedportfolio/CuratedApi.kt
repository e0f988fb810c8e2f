package com.calrirex.mobile.mutualfund.investinmf.curatedportfolio

import com.calrirex.mobile.mutualfunddomain.MfMessage
import curatedmodel.CuratedPortfolio
import curatedmodel.Dashboard
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's curated-portfolio calls; each names the customer by the client code header. */
interface CuratedApi {

    /** Every curated portfolio with [portfolioId]'s schemes (the first's when blank) for a monthly [amount] (0: the default) over [horizon]. */
    @GET("mf/curated/Dashboard")
    fun dashboard(
        @Header("clientCode") clientCode: String, @Query("portfolioId") portfolioId: String,
        @Query("amount") amount: Int, @Query("horizon") horizon: String
    ): Observable<Dashboard>

    @GET("mf/curated/PortfolioDetail")
    fun portfolioDetail(
        @Header("clientCode") clientCode: String, @Query("portfolioId") portfolioId: String, @Query("amount") amount: Int
    ): Observable<CuratedPortfolio>

    @POST("mf/curated/Invest")
    fun invest(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<MfMessage>
}
