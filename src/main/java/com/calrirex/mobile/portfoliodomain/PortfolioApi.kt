/*
 * The Retrofit HTTP calls behind the portfolio screens, each returning an RxJava Observable with
 * the reply parsed into the declared type. Every call sends the customer's code in a clientCode
 * header. Reads take their filters as query parameters, and writes send a map or a Holding as the
 * JSON body. PortfolioRepository calls these, supplying the client code and reading a write's
 * reply down to its message field.
 */
package com.calrirex.mobile.portfoliodomain

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import holdings.Holding
import com.calrirex.mobile.portfoliodomain.sort.EventType
import eventdata.EventData
import io.reactivex.Observable
import model.AssetItemData
import portfoliodata.PortfolioData
import retrofit2.http.Body
import retrofit2.http.POST
import search.FundResult
import search.ScripResult
import pmsmodel.PmsUiState
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import ye0.HoldingItem
import ye0.HoldingRow

/** The server's portfolio calls; each names the customer by the client code header. */
interface PortfolioApi {

    /** The dashboard's data for the filter: [portfolioType] and [holdingType] as the server names them. */
    @GET("Portfolio/GetPortfolio")
    fun portfolio(@Header("clientCode") clientCode: String, @Query("portfolioType") portfolioType: String, @Query("holdingType") holdingType: String):
        Observable<PortfolioData>

    /** The equity holdings for the filter, at the last prices. */
    @GET("Portfolio/EquityDetails")
    fun equityDetails(@Header("clientCode") clientCode: String, @Query("portfolioType") portfolioType: String, @Query("holdingType") holdingType: String):
        Observable<List<HoldingRow>>

    /** The fund holdings for the filter. */
    @GET("Portfolio/MutualFundDetails")
    fun mutualFundDetails(@Header("clientCode") clientCode: String, @Query("portfolioType") portfolioType: String, @Query("holdingType") holdingType: String):
        Observable<List<HoldingItem>>

    /** Deletes or changes an equity holding kept elsewhere. */
    @POST("NonMofsl/EditHolding")
    fun editHolding(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /** Changes a fund holding kept elsewhere. */
    @POST("NonBroker/EditHolding")
    fun editFund(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /** Deletes a fund holding kept elsewhere. */
    @POST("NonBroker/DeleteHolding")
    fun deleteFund(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * Same path as pmsDetail; without the id query, the reply is read as the list of schemes.
     */
    @GET("Portfolio/PMSDetail")
    fun pmsSchemes(@Header("clientCode") clientCode: String): Observable<List<PmsUiState.Scheme>>

    /**
     * With an id, the reply stays raw JSON; the repository reads its rows array into label and
     * value items.
     */
    @GET("Portfolio/PMSDetail")
    fun pmsDetail(@Header("clientCode") clientCode: String, @Query("id") id: String): Observable<JsonObject>

    /**
     * A raw array; the repository reads each element both as a scheme and as that element's rows
     * array.
     */
    @GET("Portfolio/StructuredProduct")
    fun structuredProducts(@Header("clientCode") clientCode: String): Observable<JsonArray>

    /**
     * Already parsed into asset items; the repository passes them on unchanged.
     */
    @GET("Portfolio/AlternateAsset")
    fun alternateAssets(@Header("clientCode") clientCode: String): Observable<List<AssetItemData>>

    /**
     * The kinds that events accepts; a kind's id goes into that call's type query.
     */
    @GET("Portfolio/EventTypes")
    fun eventTypes(@Header("clientCode") clientCode: String): Observable<List<EventType>>

    /** The customer's events of [type] from [from] to [to] (yyyy-MM-dd). */
    @GET("Portfolio/EventDetail")
    fun events(@Header("clientCode") clientCode: String, @Query("type") type: Int, @Query("from") from: String, @Query("to") to: String):
        Observable<List<EventData>>

    /**
     * The asset query takes the repository's EQUITY or MUTUAL_FUND code.
     */
    @GET("NonAcme/SavedHoldings")
    fun savedHoldings(@Header("clientCode") clientCode: String, @Query("asset") asset: String): Observable<List<Holding>>

    /**
     * The holding object itself is the JSON body, and the reply's message field is what the
     * repository returns.
     */
    @POST("NonAcme/Save")
    fun saveHolding(@Header("clientCode") clientCode: String, @Body holding: Holding): Observable<JsonObject>

    /**
     * The body is a map holding only the saved holding's id.
     */
    @POST("NonAcme/Delete")
    fun deleteHolding(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * The body holds the asset and, when given, a holdings list from an uploaded file; the
     * holdings key is left out otherwise.
     */
    @POST("NonAcme/Submit")
    fun submitHoldings(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * The body holds fileName and the file's bytes decoded as UTF-8 text; the reply carries the
     * asset and a holdings array.
     */
    @POST("NonAcme/UploadHoldings")
    fun uploadHoldings(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * Matches scrips by the typed text; the list comes back as parsed.
     */
    @GET("NonAcme/SearchScrip")
    fun searchScrips(@Header("clientCode") clientCode: String, @Query("text") text: String): Observable<List<ScripResult>>

    /**
     * The repository wraps each fund here in a FundResult before passing the list on.
     */
    @GET("NonAcme/SearchFund")
    fun searchFunds(@Header("clientCode") clientCode: String, @Query("text") text: String): Observable<List<FundResult.Fund>>
}
