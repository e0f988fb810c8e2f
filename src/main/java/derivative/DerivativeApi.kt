package derivative

import c70.EquityTableResponse
import io.reactivex.Single
import model.DerivativeTabType
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's derivatives markets tables. */
interface DerivativeApi {

    @GET("market/derivative/tabs")
    fun tabs(): Single<List<DerivativeTabType>>

    /** The table of [tab]'s sub-tab [sub], narrowed to [instrument]'s contracts. */
    @GET("market/derivative")
    fun table(@Query("tab") tab: String, @Query("sub") sub: String, @Query("instrument") instrument: String): Single<EquityTableResponse>
}
