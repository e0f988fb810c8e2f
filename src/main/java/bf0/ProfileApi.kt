package bf0

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import yz.FundTransferResponse

/** The logged-in customer's profile details. */
interface ProfileApi {
    @GET("profile")
    fun profile(@Header("clientCode") clientCode: String): Observable<FundTransferResponse>
}
