/*
 * Retrofit RxJava 2 calls for stock SIP recommendations and the SIP cart; adding and deleting send
 * a map body and get back the cart's scrips.
 */
package stocksipdomain

import io.reactivex.Observable
import recommendation.Recommendation
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import watchlistdomain.WatchlistScripResponse

/** The server's stock SIP list calls; each names the customer by the client code header. */
interface StockSipApi {

    @GET("StockSip/Recommendations")
    fun recommendations(@Header("clientCode") clientCode: String): Observable<List<Recommendation>>

    @GET("StockSip/CartScrips")
    fun cartScrips(@Header("clientCode") clientCode: String): Observable<List<WatchlistScripResponse>>

    @POST("StockSip/AddScrip")
    fun addScrip(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<WatchlistScripResponse>>

    /**
     * The body comes from the caller; StockSipRepository sends a scrips list of exchange and scrip
     * codes.
     */
    @POST("StockSip/DeleteScrips")
    fun deleteScrips(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<WatchlistScripResponse>>
}
