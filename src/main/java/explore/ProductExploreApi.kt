package explore

import io.reactivex.Single
import products.FragmentPotDetailBinding
import retrofit2.http.GET
import retrofit2.http.Query

/** The broker's list of products of one home section. */
interface ProductExploreApi {
    @GET("home/products")
    fun products(@Query("section") section: String): Single<FragmentPotDetailBinding>
}
