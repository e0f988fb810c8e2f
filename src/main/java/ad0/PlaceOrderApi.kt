/*
 * Declares the order, margin and basket calls as Retrofit endpoints returning RxJava observables.
 * Every call except scrip sends the client code as a header. Write bodies are loose maps built by
 * the repository, and several answers come back as raw Gson JSON that the repository reads field
 * by field.
 */
package ad0

import bulkorderui.DeleteResult
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketGroup
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import ordermodel.OrderResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's order calls. */
interface PlaceOrderApi {

    @POST("PlaceOrder/Fresh")
    fun placeOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @POST("PlaceOrder/Modify")
    fun modifyOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @POST("PlaceOrder/Cancel")
    fun cancelOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OrderResponse>

    @GET("PlaceOrder/OrderStatus")
    fun orderStatus(@Header("clientCode") clientCode: String, @Query("orderId") orderId: String): Observable<OrderResponse>

    /**
     * The answer is a map of groups, each a map of named charges.
     */
    @POST("PlaceOrder/BrokerageDetails")
    fun brokerageDetails(@Header("clientCode") clientCode: String, @Body request: BrokerageDetailRequest): Observable<Map<String, Map<String, BrokerageValue>>>

    /**
     * The only call without the client code header; the repository turns its raw JSON into a
     * scrip.
     */
    @GET("PlaceOrder/Scrip")
    fun scrip(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("User/AvailableMargin")
    fun availableMargin(@Header("clientCode") clientCode: String): Observable<JsonObject>

    @POST("User/SaveShortSellConsent")
    fun saveShortSellConsent(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @GET("BulkBasket")
    fun baskets(@Header("clientCode") clientCode: String): Observable<JsonObject>

    /**
     * Answers a bare JSON array of the basket's orders, not an object.
     */
    @GET("BulkBasket/ById")
    fun basketOrders(@Header("clientCode") clientCode: String, @Query("id") basketId: Int): Observable<JsonArray>

    /**
     * Adding a basket and adding an order to one both answer with a basket group.
     */
    @POST("BulkBasket/Add")
    fun addBasket(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BasketGroup>

    @POST("BulkBasket/Update")
    fun updateBasket(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("BulkBasket/Delete")
    fun deleteBasket(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @POST("BulkOrder/Add")
    fun addBasketOrder(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BasketGroup>

    /**
     * The body carries the list of basket order ids to delete.
     */
    @POST("BulkOrder/Delete")
    fun deleteBasketOrders(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<DeleteResult>
}
