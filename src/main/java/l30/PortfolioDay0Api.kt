package l30

import h10.HomeSection
import h10.QuoteNewsBinding
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The broker's portfolio start page: its sections, then the data of the sections asked for. */
interface PortfolioDay0Api {
    @GET("home/portfoliodayzero/sections")
    fun sections(@Query("clientCode") clientCode: String): Single<List<HomeSection>>

    @GET("home/portfoliodayzero/data")
    fun data(@Query("clientCode") clientCode: String, @Query("sections") sections: String): Single<QuoteNewsBinding>
}
