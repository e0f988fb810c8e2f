package c70

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's equity markets tables. */
interface EquityApi {

    @GET("market/equity/tabs")
    fun tabs(): Single<EquityTabsResponse>

    /** The table of [tab]'s sub-tab [sub]; [exchange] is the exchange code for tables of one exchange. */
    @GET("market/equity")
    fun table(@Query("tab") tab: String, @Query("sub") sub: String, @Query("exchange") exchange: Int): Single<EquityTableResponse>
}
