package consent

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The margin trading facility (MTF) consent: where its terms are, and the user's agreement to them. */
interface ConsentApi {

    @GET("mtf/consent/url")
    fun consentUrl(): Single<JsonObject>

    @POST("mtf/consent")
    fun submitConsent(@Body request: JsonObject): Single<JsonObject>
}
