package quotedata

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's quote calls; each names its scrip by exchange and scrip code. */
interface QuoteApi {

    @GET("StockDetail/KeyIndicators")
    fun keyIndicators(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>
}
