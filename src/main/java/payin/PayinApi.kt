/*
 * Declares the Retrofit calls for pay-in; each answers once through a Single, and paths are
 * relative to the Retrofit base URL. Several paths are declared twice, with a different body or
 * answer type. The same path is then called with either a map-keyed or an encrypted body, and its
 * answer is read as a different type.
 */
package payin

import transfer.FundTransferState
import customer.CustomerResponse
import gateway.GatewayConfig
import helpdesk.HelpDeskDetails
import io.reactivex.Single
import model.NeftUiModel
import models.UserManager
import okhttp3.ResponseBody
import payment.EncryptedRequest
import payment.PaymentDetails
import payment.PaymentStatusResponse
import request.PaymentRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import upi.BillVerify
import user.UserDetailsResponse
import verification.PaymentInfo
import verification.VerifiedVpa
import vpa.VpaConfig

/**
 * The broker's pay-in calls. The client's banks, last transaction and UPI apps come from three
 * calls that each fill their part of one answer; a client is named by its code and token, or by
 * an encrypted request.
 */
interface PayinApi {

    @GET("payin/gateways")
    fun gateways(): Single<GatewayConfig>

    @POST("payin/token")
    fun token(@Body info: PaymentInfo): Single<VerifiedVpa>

    @POST("payin/order")
    fun order(@Body info: PaymentInfo): Single<VpaConfig>

    @POST("payin/clientbanks")
    fun clientBanks(@Body client: Map<String, String>): Single<PaymentDetails>

    @POST("payin/lasttransaction")
    fun lastTransaction(@Body client: Map<String, String>): Single<PaymentDetails>

    @GET("payin/upiplatforms")
    fun upiPlatforms(): Single<PaymentDetails>

    /**
     * Same path as the map-bodied clientBanks. Kotlin picks this overload for an EncryptedRequest,
     * and the converter reads the answer as FundTransferState.
     */
    @POST("payin/clientbanks")
    fun clientBanks(@Body request: EncryptedRequest): Single<FundTransferState>

    @POST("payin/lasttransaction")
    fun lastTransaction(@Body request: EncryptedRequest): Single<FundTransferState>

    /**
     * Same GET path as upiPlatforms, but the answer is read as FundTransferState.
     */
    @GET("payin/upiplatforms")
    fun tradingUpiPlatforms(): Single<FundTransferState>

    @POST("payin/customer")
    fun customer(@Body info: PaymentInfo): Single<CustomerResponse>

    @POST("payin/userdetails")
    fun userDetails(@Body customer: CustomerResponse): Single<UserDetailsResponse>

    @POST("payin/vpa/verify")
    fun verifyVpa(@Body vpa: Map<String, String>): Single<BillVerify>

    /**
     * Answers with the raw body, unparsed, for the caller to read as text.
     */
    @POST("payin/initiate")
    fun initiate(@Body request: PaymentRequestBody): Single<ResponseBody>

    @POST("payin/neft")
    fun neft(@Body request: EncryptedRequest): Single<NeftUiModel>

    @POST("payin/status")
    fun status(@Body request: EncryptedRequest): Single<UserManager>

    /**
     * Same path as status, but the answer is read as PaymentStatusResponse.
     */
    @POST("payin/status")
    fun tradingStatus(@Body request: EncryptedRequest): Single<PaymentStatusResponse>

    @GET("payin/helpdesk")
    fun helpDesk(): Single<HelpDeskDetails>
}
