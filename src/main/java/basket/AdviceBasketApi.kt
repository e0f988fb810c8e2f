package basket

import io.reactivex.Observable
import retrofit2.http.GET

/** The server's advice baskets call. */
interface AdviceBasketApi {

    /** Every advice basket the broker recommends, in the server's order. */
    @GET("Advice/Baskets")
    fun baskets(): Observable<List<BasketEntry>>
}
