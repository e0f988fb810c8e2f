/*
 * Retrofit declarations of the trading report endpoints, each returning an RxJava Observable and
 * sending the client code in a "clientCode" header. Reads map JSON onto the tradingdata classes.
 * The POST actions take a free-form map as their body and return the raw JSON object.
 */
package tradingdata

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's trading report calls: orders, trades, positions and margin, and the actions on them. */
interface TradingReportApi {

    /**
     * The report type is fixed in the path's query string: pending rows arrive as OrderDetail,
     * completed rows as TradeData.
     */
    @GET("TradingReport/OrderReport?type=Pending")
    fun pendingOrders(@Header("clientCode") clientCode: String): Observable<List<OrderDetail>>

    @GET("TradingReport/OrderReport?type=Completed")
    fun completedOrders(@Header("clientCode") clientCode: String): Observable<List<TradeData>>

    /**
     * The fills of one order, looked up by its orderId query parameter.
     */
    @GET("TradingReport/TradeHistory")
    fun tradeHistory(@Header("clientCode") clientCode: String, @Query("orderId") orderId: String): Observable<List<TradeDetails.Fill>>

    @GET("TradingReport/OrderDetail")
    fun orderDetail(@Header("clientCode") clientCode: String, @Query("orderId") orderId: String): Observable<OrderDetail>

    /** The client's orders that can still be cancelled. */
    @GET("TradingReport/OrderDetails")
    fun cancellableOrders(@Header("clientCode") clientCode: String): Observable<List<OrderDetail>>

    /**
     * type and consolidated go into the query string as given, e.g. consolidated as true or false.
     */
    @GET("TradingReport/NetPosition")
    fun positions(
        @Header("clientCode") clientCode: String,
        @Query("type") type: String,
        @Query("consolidated") consolidated: Boolean
    ): Observable<List<PositionData>>

    @POST("PlaceOrder/SquareOffAll")
    fun squareOffAll(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("PlaceOrder/ConvertPosition")
    fun convertPosition(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("User/SaveSettings")
    fun saveSettings(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @GET("User/Settings")
    fun settings(@Header("clientCode") clientCode: String): Observable<JsonObject>
}
