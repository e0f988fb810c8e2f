/*
 * Wraps each PayinApi call into a stream of screen states, and joins the three calls that make up
 * a client's funding details into one answer. Every public method goes through asUiState, so none
 * of their streams ends in an error; a failure arrives as an ErrorState, with a server message
 * lifted into ApiException by refusal.
 */
package payin

import transfer.FundTransferState
import com.google.gson.Gson
import customer.CustomerResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import javax.inject.Inject
import network.ApiException
import network.ErrorBody
import payment.EncryptedRequest
import payment.PaymentDetails
import request.PaymentRequestBody
import retrofit2.HttpException
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager
import verification.PaymentInfo
import vpa.VpaDetails

/**
 * The pay-in calls as screens watch them: loading first, then the answer or the error, delivered
 * on the main thread. A call the server refuses with a message fails with [ApiException].
 */
class PayinRepository @Inject constructor(
    private val api: PayinApi,
    private val userManager: UserManager,
    private val gson: Gson
) {

    fun gateways() = api.gateways().asUiState()

    fun token(info: PaymentInfo) = api.token(info).asUiState()

    fun order(info: PaymentInfo) = api.order(info).asUiState()

    /** The account-opening client's banks, limits, last transaction and UPI apps. */
    fun paymentDetails(vpaDetails: VpaDetails): Observable<UiState<PaymentDetails>> {
        // The account-opening calls name the client by the VPA token and the stored client code.
        val client = mapOf("token" to vpaDetails.token, "clientCode" to userManager.clientCode())
        // zip starts the three calls and waits for all of them; if any one fails, the whole answer
        // fails. Banks, limits and amounts come from the banks call, and only the two lists come
        // from the other calls.
        return Single.zip(api.clientBanks(client), api.lastTransaction(client), api.upiPlatforms(),
            Function3<PaymentDetails, PaymentDetails, PaymentDetails, PaymentDetails> { banks, last, upi ->
                banks.copy(lastTransactions = last.lastTransactions, upiPlatforms = upi.upiPlatforms)
            }).asUiState()
    }

    /** The trading client's banks, limits, last transaction and UPI apps. */
    fun fundTransferState(request: EncryptedRequest): Observable<UiState<FundTransferState>> =
        Single.zip(api.clientBanks(request), api.lastTransaction(request), api.tradingUpiPlatforms(),
            Function3<FundTransferState, FundTransferState, FundTransferState, FundTransferState> { banks, last, upi ->
                banks.copy(lastTransactions = last.lastTransactions, upiPlatforms = upi.upiPlatforms)
            }).asUiState()

    fun customer(info: PaymentInfo) = api.customer(info).asUiState()

    fun userDetails(customer: CustomerResponse) = api.userDetails(customer).asUiState()

    fun verifyVpa(vpa: String) = api.verifyVpa(mapOf("vpa" to vpa)).asUiState()

    /** The server's answer to a pay-in as JSON text. */
    fun initiate(request: PaymentRequestBody): Observable<UiState<String>> =
        api.initiate(request).map { it.string() }.asUiState()

    fun neft(request: EncryptedRequest) = api.neft(request).asUiState()

    fun status(request: EncryptedRequest) = api.status(request).asUiState()

    fun tradingStatus(request: EncryptedRequest) = api.tradingStatus(request).asUiState()

    fun helpDesk() = api.helpDesk().asUiState()

    /**
     * startWith comes before subscribeOn, so LoadingState is emitted first on subscription, ahead
     * of the call. onErrorReturn turns a failure into a final ErrorState.
     */
    private fun <T : Any> Single<T>.asUiState(): Observable<UiState<T>> =
        toObservable()
            .map<UiState<T>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(refusal(it)) }
            .startWith(UiState.LoadingState)
            .subscribeOn(RxSchedulers.DEFAULT.io)
            .observeOn(RxSchedulers.DEFAULT.main)

    /**
     * Example: an HTTP error whose body is {"message":"Limit exceeded"} gives
     * ApiException(ErrorBody("Limit exceeded")). A non-JSON body fails to parse and the
     * HttpException is returned unchanged, as is any error without an HTTP body.
     */
    private fun refusal(error: Throwable): Throwable {
        val body = (error as? HttpException)?.response()?.errorBody()?.string() ?: return error
        val message = runCatching { gson.fromJson(body, ErrorBody::class.java)?.message }.getOrNull()
        return if (message != null) ApiException(ErrorBody(message)) else error
    }
}
