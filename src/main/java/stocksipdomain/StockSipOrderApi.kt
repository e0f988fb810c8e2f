package stocksipdomain

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import a00.OrderBookOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's stock SIP order calls; each names the customer by the client code header. */
interface StockSipOrderApi {

    @POST("StockSip/PlaceOrder")
    fun placeOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("StockSip/PlaceCartOrder")
    fun placeCartOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<JsonObject>>

    /** The customer's SIPs of [status] ("All" for every one). */
    @GET("StockSip/OrderBook")
    fun orderBook(@Header("clientCode") clientCode: String, @Query("status") status: String): Observable<List<OrderBookOrder>>

    @POST("StockSip/Cancel")
    fun cancel(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>
}
