package recommendation

import investmf.AdviceData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The server's MF advice call; it names the customer by the client code header. */
interface AdviceApi {

    /** The categories advised in and the advices in [category] (the first's when blank). */
    @GET("mf/Base/Advices")
    fun advices(@Header("clientCode") clientCode: String, @Query("category") category: String): Observable<AdviceData>
}
