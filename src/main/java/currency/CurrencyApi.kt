package currency

import c70.EquityTableResponse
import equity.TabType
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's currency markets tables. */
interface CurrencyApi {

    @GET("market/currency/tabs")
    fun tabs(): Single<List<TabType>>

    /** The table of [tab]'s sub-tab [sub] on the exchange of code [exchange]. */
    @GET("market/currency")
    fun table(@Query("tab") tab: String, @Query("sub") sub: String, @Query("exchange") exchange: Int): Single<EquityTableResponse>
}
