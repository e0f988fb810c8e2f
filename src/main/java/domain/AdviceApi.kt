package domain

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The broker's advice calls: the tabs they are sorted in, and the calls of one tab. */
interface AdviceApi {

    @GET("Advice/Assets")
    fun assets(): Observable<List<AdviceAsset>>

    @GET("Advice/Calls")
    fun calls(
        @Query("asset") asset: String,
        @Query("category") category: String,
        @Query("subCategory") subCategory: String,
        @Query("intraday") intraday: Boolean
    ): Observable<Calls>

    /** A tab's calls and how that kind of call has done, if any has closed. */
    class Calls(val calls: List<Advice>, val portfolio: AdvicePortfolio?)
}
