/*
 * Declares the quote server's endpoints for Retrofit: each method's annotations give the HTTP verb
 * and path, and its parameters become query strings, headers or a JSON body. Every call returns an
 * Observable that QuoteRepository subscribes through, adding the client code where a header needs
 * it and parsing the raw JsonObject answers into the screens' models.
 */
package quotedata

import chart.ChartPoint
import com.google.gson.JsonObject
import io.reactivex.Observable
import quotemodel.QuoteUiModel
import retrofit2.http.Body
import th0.QuoteDetail
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's quote calls; each names its scrip by exchange and scrip code. */
interface QuoteApi {

    /**
     * Answers a JSON object whose "url" field QuoteRepository reads as a string.
     */
    @GET("StockDetail/KeyIndicators")
    fun keyIndicators(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("Quote/Index/Detail")
    fun indexDetail(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<QuoteUiModel>

    /**
     * range is sent to the server exactly as the caller gives it.
     */
    @GET("Quote/Index/Trendline")
    fun indexTrendline(
        @Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int, @Query("range") range: String
    ): Observable<List<ChartPoint>>

    @GET("Quote")
    fun quote(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<QuoteData>

    @GET("Quote/Cash")
    fun cash(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    /**
     * Answers raw JSON that QuoteRepository.futures reads field by field; options, optionChain and
     * bonds below are read the same way by their namesakes.
     */
    @GET("Quote/Futures")
    fun futures(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("Quote/Options")
    fun options(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("Quote/OptionChain")
    fun optionChain(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("Quote/Bonds")
    fun bonds(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    /**
     * Read only for its "lastPrice", which QuoteRepository.options uses as the underlying's price.
     */
    @GET("Quote/SpotScrip")
    fun spotScrip(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<JsonObject>

    @GET("Quote/Detail")
    fun detail(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<QuoteDetail>

    @GET("Quote/TrendLine")
    fun trendLine(@Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int): Observable<List<ChartPoint>>

    @POST("Watchlist/AddScrip")
    fun addToWatchlist(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    /**
     * The text is sent as typed; QuoteRepository turns each returned row into a search row.
     */
    @GET("SearchScrip")
    fun search(@Query("text") text: String): Observable<List<JsonObject>>

    @GET("SearchScrip/History")
    fun searchHistory(@Header("clientCode") clientCode: String): Observable<List<JsonObject>>

    /**
     * Same path as searchHistory but POST, with the scrip in the query; its answer is read as
     * history rows, like the GET.
     */
    @POST("SearchScrip/History")
    fun addSearchHistory(
        @Header("clientCode") clientCode: String, @Query("exchangeCode") exchangeCode: Int, @Query("scripCode") scripCode: Int
    ): Observable<List<JsonObject>>

    /**
     * QuoteRepository does not read this answer or the one below; it gives back the symbols it
     * sent.
     */
    @POST("StockSip/AddScrip")
    fun addToStockSip(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<JsonObject>>

    @POST("StockSip/DeleteScrips")
    fun deleteFromStockSip(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<List<JsonObject>>
}
