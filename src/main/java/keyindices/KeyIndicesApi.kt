package keyindices

import com.google.gson.JsonObject
import indicesmodel.KeyIndicesData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The user's choice of key indices on the broker's server. */
interface KeyIndicesApi {

    @GET("home/keyindices")
    fun keyIndices(@Header("clientCode") clientCode: String): Single<KeyIndicesData>

    /** Keeps the chosen indices ("scripCodes", in order); the answer's "message" says so. */
    @POST("home/keyindices")
    fun save(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<JsonObject>

    /** Gives the broker's default choice back; the answer's "message" says so. */
    @DELETE("home/keyindices")
    fun reset(@Header("clientCode") clientCode: String): Single<JsonObject>
}
