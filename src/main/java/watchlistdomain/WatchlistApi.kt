/*
 * Declares the watchlist endpoints for Retrofit. Every call sends the client code as the
 * clientCode header. Reads return watchlists, scrips or the home. Writes post a map body and emit
 * the server's answer, which the repository turns into its own results.
 */
package watchlistdomain

import com.google.gson.JsonObject
import indicesmodel.IndexResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's watchlist calls; each names the customer by the client code header. */
interface WatchlistApi {

    @GET("Watchlist")
    fun home(@Header("clientCode") clientCode: String): Observable<WatchlistHome>

    @GET("Watchlist/Names")
    fun names(@Header("clientCode") clientCode: String): Observable<List<Watchlist>>

    /**
     * The id goes as a query parameter, and the answer is that watchlist's scrips.
     */
    @GET("Watchlist/ById")
    fun byId(@Header("clientCode") clientCode: String, @Query("id") id: Int): Observable<List<WatchlistScripResponse>>

    @POST("Watchlist/Create")
    fun create(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Watchlist>

    /**
     * The same call renames a watchlist or makes it the default, depending on the keys in the
     * body.
     */
    @POST("Watchlist/Update")
    fun update(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Watchlist>

    @POST("Watchlist/DeleteWatchlist")
    fun deleteWatchlist(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("Watchlist/DeleteScrip")
    fun deleteScrip(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("Watchlist/SaveWatchlistPosition")
    fun saveWatchlistPosition(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * Posts to the same path as saveWatchlistPosition but reads the answer as the list of
     * watchlists.
     */
    @POST("Watchlist/SaveWatchlistPosition")
    fun saveWatchlistsOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<Watchlist>>

    @GET("Watchlist/Indices")
    fun indices(@Header("clientCode") clientCode: String): Observable<List<IndexResponse>>

    /**
     * Uses the same path as indices but as a POST. The body names the index to follow, and the
     * answer is the new watchlist.
     */
    @POST("Watchlist/Indices")
    fun followIndex(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Watchlist>
}
