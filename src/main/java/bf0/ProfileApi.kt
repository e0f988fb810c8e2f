package bf0

import io.reactivex.Observable
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import yz.FundTransferResponse

/** The logged-in customer's profile details. */
interface ProfileApi {
    @GET("profile")
    fun profile(@Header("clientCode") clientCode: String): Observable<FundTransferResponse>

    /** Sends an OTP to the new mobile number or email ([request]: type, value). */
    @POST("profile/edit/otp")
    fun sendEditOtp(@Header("clientCode") clientCode: String, @Body request: Map<String, String>): Observable<JsonObject>

    /** Keeps the new value once its OTP ([request]: type, value, otp, reference) is right. */
    @POST("profile/edit/verify")
    fun verifyEditOtp(@Header("clientCode") clientCode: String, @Body request: Map<String, String>): Observable<JsonObject>
}
