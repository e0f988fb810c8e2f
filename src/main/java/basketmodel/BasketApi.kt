package basketmodel

import basketdetail.BasketDetail
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's curated-basket calls; each names the customer by the client code header. */
interface BasketApi {

    /** The curated basket named [name]: its scrips a unit, and the customer's ledger. */
    @GET("Basket/Detail")
    fun detail(@Header("clientCode") clientCode: String, @Query("name") name: String): Observable<BasketDetail>

    /** Buys [body]'s quantity of units of the basket; the order's figures. */
    @POST("Basket/Buy")
    fun buy(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /** The basket's factsheet address. */
    @GET("Basket/Factsheet")
    fun factsheet(@Query("name") name: String): Observable<JsonObject>

    /** The customer's holding of the basket named [name]. */
    @GET("Basket/Invested")
    fun invested(@Header("clientCode") clientCode: String, @Query("name") name: String): Observable<BasketUiModel>

    /** Sells [body]'s quantity of units of the basket; the legs sold. */
    @POST("Basket/SquareOff")
    fun squareOff(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<BasketLeg>>
}
