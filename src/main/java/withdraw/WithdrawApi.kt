/*
 * Declares the withdrawal endpoints for Retrofit in RxJava 3 form: a balance read, an OTP request,
 * an OTP resend and the submit. Each sends the client code header.
 */
package withdraw

import domain.DetailsResponse
import domain.FundTransferResponse
import domain.OtpResult
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The server's withdrawal calls; each names the client by the client code header. */
interface WithdrawApi {

    @GET("Withdraw/Balance")
    fun balance(@Header("clientCode") clientCode: String): Observable<FundTransferResponse>

    /**
     * The body carries the amount and the bank account number, and the answer is an OtpResult.
     */
    @POST("Withdraw/Otp")
    fun requestOtp(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OtpResult>

    @POST("Withdraw/ResendOtp")
    fun resendOtp(@Header("clientCode") clientCode: String): Observable<DetailsResponse>

    /**
     * The body carries only the OTP.
     */
    @POST("Withdraw/Submit")
    fun submit(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<OtpResult>
}
