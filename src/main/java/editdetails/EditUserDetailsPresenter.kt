package editdetails

import bf0.ProfileApi
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.profile.dialog.EditUserDetailsDialogFragment
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import otp.OtpTimer
import otpmodel.OtpSendResult
import otpmodel.ResendOtpResult
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager

/**
 * Changes the mobile number or email: the first send asks the server for an OTP to the new value,
 * a whole OTP typed enables the confirmation, the confirmation sends it with the OTP's reference,
 * and an OTP whose time ran out is sent again.
 */
class EditUserDetailsPresenter @Inject constructor(
    private val view: EditUserDetailsView,
    private val api: ProfileApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()

    /** The reference of the OTP last sent, or null before any was sent. */
    private var reference: String? = null

    fun start() {
        view.sendOtpClicks().subscribe { if (reference == null) sendOtp() else verifyOtp() }.addTo(disposables)
        view.otpReceivedEvents().subscribe { view.setSendEnabled(true) }.addTo(disposables)
        view.otpTimeoutEvents().subscribe { sendOtp() }.addTo(disposables)
    }

    fun stop() = disposables.clear()

    private fun field(): Map<String, String> =
        if (view.getChangeType() == EditUserDetailsDialogFragment.UserMobile) mapOf("type" to "mobile", "value" to view.getMobileNumber())
        else mapOf("type" to "email", "value" to view.getEmail())

    private fun sendOtp() {
        api.sendEditOtp(userManager.clientCode(), field()).map { checked(it) }
            .map { Pair(ResendOtpResult(it.get("message").asString, OtpTimer(it.get("expIn").asInt, it.get("retryAfter").asInt)),
                OtpSendResult(it.get("reference").asString, it.get("message").asString)) }
            .compose(RxSchedulers.toUiState())
            .subscribe { state ->
                when (state) {
                    is UiState.SuccessState -> {
                        reference = state.data.second.getReference()
                        view.renderResend(UiState.SuccessState(state.data.first))
                        view.showAutoReadOtp(UiState.SuccessState(state.data.second))
                    }
                    is UiState.ErrorState -> view.renderResend(UiState.ErrorState(state.error))
                    else -> view.renderResend(UiState.LoadingState)
                }
            }.addTo(disposables)
    }

    private fun verifyOtp() {
        view.setSendEnabled(false)
        api.verifyEditOtp(userManager.clientCode(), field() + mapOf("otp" to view.getOtp(), "reference" to reference.orEmpty()))
            .map { checked(it).get("message").asString }
            .compose(RxSchedulers.toUiState())
            .subscribe { state ->
                view.renderVerifyOtp(state)
                if (state is UiState.SuccessState) view.close()
                if (state is UiState.ErrorState) view.setSendEnabled(true)
            }.addTo(disposables)
    }

    /** The answer, or the server's refusal as an error. */
    private fun checked(answer: JsonObject): JsonObject {
        val error = answer.getAsJsonObject("error") ?: return answer
        throw ServiceFailureException(error.get("code").asString, error.get("message").asString)
    }
}
