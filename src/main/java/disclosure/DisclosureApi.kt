package disclosure

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.POST

/** Records on the server that the user has read the risk disclosure. */
interface DisclosureApi {

    @POST("riskdisclosure")
    fun submitRiskDisclosure(): Single<JsonObject>
}
