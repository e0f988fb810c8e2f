/*
 * Declares the login, second-factor, password, guest and account-opening endpoints for Retrofit,
 * each answering with one RxJava Single, or a Completable for logout. Paths are relative, so they
 * resolve against the base URL the Retrofit instance is built with. Most bodies are plain string
 * maps whose keys LoginRepository chooses, so a misspelled key reaches the server unchecked.
 */
package login

import io.reactivex.Completable
import io.reactivex.Single
import model.City
import model.ForgotPasswordResponse
import model.OpenAccountResponse
import model.ProfileStatusResponse
import results.PasswordChangeResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import vt.JetFundTransferView
import vt.ResendOtpResult
import vt.VerifyDobResult
import vt.VerifyOtpResult

/** The server's login calls: those the app makes without asking the user, and those of the login screens. */
interface LoginApi {

    @POST("login/silent")
    fun silentLogin(@Body request: SilentLoginRequest): Single<LoginResponse>

    /**
     * Completes with no answer body on success; LoginRepository also turns its failure into
     * completion.
     */
    @POST("logout")
    fun logout(@Body request: LogoutRequest): Completable

    @POST("login/authenticate")
    fun authenticate(@Body request: Map<String, String>): Single<LoginResponse>

    @POST("login/2fa/otp")
    fun verifyOtp(@Body request: Map<String, String>): Single<VerifyOtpResult>

    @POST("login/2fa/resend")
    fun resendOtp(@Body request: Map<String, String>): Single<ResendOtpResult>

    @POST("login/2fa/dob")
    fun verifyDob(@Body request: Map<String, String>): Single<VerifyDobResult>

    @POST("login/2fa/biometric")
    fun verifyBiometric(@Body request: Map<String, String>): Single<VerifyOtpResult>

    @POST("login/authorize")
    fun authorize(@Body request: Map<String, String>): Single<JetFundTransferView>

    @POST("login/forgot-password")
    fun forgotPassword(@Body request: Map<String, String>): Single<ForgotPasswordResponse>

    @POST("login/forgot-password/otp")
    fun verifyForgotPasswordOtp(@Body request: Map<String, String>): Single<VerifyOtpResult>

    @POST("login/change-password")
    fun changePassword(@Body request: Map<String, String>): Single<PasswordChangeResult>

    /**
     * Answers with zt.JetFundTransferView, a different type from the vt one that authorize
     * returns, despite the same simple name.
     */
    @POST("login/guest/otp")
    fun guestOtp(@Body request: Map<String, String>): Single<zt.JetFundTransferView>

    @POST("login/guest/verify")
    fun verifyGuestOtp(@Body request: Map<String, String>): Single<VerifyOtpResult>

    /**
     * The only GET here, so it sends no body.
     */
    @GET("ekyc/cities")
    fun cities(): Single<List<City>>

    @POST("ekyc/profile-status")
    fun profileStatus(@Body request: Map<String, String>): Single<ProfileStatusResponse>

    @POST("ekyc/open-account")
    fun openAccount(@Body request: Map<String, String>): Single<OpenAccountResponse>
}
