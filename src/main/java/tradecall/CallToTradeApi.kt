package tradecall

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

/** The numbers a customer may call to place a trade by phone. */
interface CallToTradeApi {

    @GET("calltotrade/numbers")
    fun numbers(@Header("clientCode") clientCode: String): Single<List<String>>
}
