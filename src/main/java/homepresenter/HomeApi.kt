package homepresenter

import com.google.gson.JsonObject
import homemodel.AceProductUrl
import homemodel.HomeData
import homemodel.HomeSection
import homemodel.MarketStatisticsResponse
import homemodel.ResearchIdeasData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The broker's home calls; each tells the server whose home it is ([clientCode], empty for a guest). */
interface HomeApi {

    @GET("home/sections")
    fun sections(@Header("clientCode") clientCode: String): Single<List<HomeSection>>

    /** The data of [sections] (their names, comma-separated); [tab] picks a section's tab where it has one. */
    @GET("home/data")
    fun data(
        @Header("clientCode") clientCode: String,
        @Query("sections") sections: String,
        @Query("tab") tab: String,
        @Query("refresh") refresh: Boolean
    ): Single<HomeData>

    @GET("home/movers")
    fun movers(@Query("type") type: String, @Query("page") page: Int): Single<MarketStatisticsResponse>

    @GET("home/fiidii")
    fun fiiDii(): Single<MarketStatisticsResponse>

    @GET("home/advice")
    fun advice(@Query("category") category: Int): Single<ResearchIdeasData>

    @GET("home/aceproduct")
    fun aceProductUrl(@Header("clientCode") clientCode: String, @Query("product") product: String): Single<AceProductUrl>

    @GET("Watchlist/Names")
    fun watchlists(@Header("clientCode") clientCode: String): Single<List<JsonObject>>

    @POST("Watchlist/AddScrip")
    fun addToWatchlist(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>
}
