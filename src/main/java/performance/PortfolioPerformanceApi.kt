package performance

import io.reactivex.rxjava3.core.Single
import model.FundamentalSection
import retrofit2.http.GET

/** The broker's figures of how its advice calls have done, a section a kind of call. */
interface PortfolioPerformanceApi {

    @GET("Advice/PortfolioPerformance")
    fun performance(): Single<List<FundamentalSection>>
}
