package allocation

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** Saves whether the user's funds are allocated fund-wise. */
interface FundAllocationApi {

    @POST("fundallocation")
    fun allocate(@Body request: JsonObject): Single<JsonObject>
}
