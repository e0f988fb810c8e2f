package commoditypresenter

import c70.EquityTableResponse
import commoditymodel.CommodityTabType
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's commodity markets tables. */
interface CommodityApi {

    @GET("market/commodity/tabs")
    fun tabs(): Single<List<CommodityTabType>>

    /** The table of [tab]'s sub-tab [sub] on the exchange of code [exchange]. */
    @GET("market/commodity")
    fun table(@Query("tab") tab: String, @Query("sub") sub: String, @Query("exchange") exchange: Int): Single<EquityTableResponse>
}
