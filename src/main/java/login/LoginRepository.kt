package login

import android.content.Context
import android.content.SharedPreferences
import auth.PasswordState
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.R
import com.calrirex.mobile.settings.SettingsApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import menu.MenuPreferences
import model.ExchangeItem
import uistate.UiState
import user.PendingLogin
import user.User
import user.UserDetails
import user.UserManager
import user.UserType
import vt.JetFundTransferView

/**
 * Logs the kept user in again without asking, logs it out, and ends a session left idle in the
 * background longer than the integer resource session_idle_timeout_minutes. It also makes the
 * calls of the login screens: a password login keeps its second factor pending in [UserManager]
 * until an authorize call logs the user in, with the bottom-menu picks and start-up page the server keeps for that user.
 */
@Singleton
class LoginRepository @Inject constructor(
    private val context: Context,
    private val userManager: UserManager,
    private val loginApi: LoginApi,
    private val settingsApi: SettingsApi,
    private val preferences: SharedPreferences
) {

    private var backgroundSince: Long? = null

    fun canSilentLogin(): Boolean = userManager.isLoggedIn() && !userManager.getUser().silentLoginToken.isNullOrEmpty()

    fun silentLogin(): Observable<UiState<PasswordState>> {
        val user = userManager.getUser()
        return loginApi.silentLogin(SilentLoginRequest(user.userId, user.silentLoginToken.orEmpty()))
            .map<UiState<PasswordState>> { response ->
                response.error?.let { throw ServiceFailureException(it.code, it.message) }
                userManager.setUser(user.copy(sessionToken = response.sessionToken.orEmpty()))
                UiState.SuccessState(PasswordState(response.passwordExpired, response.resetRequired))
            }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()
            .startWith(UiState.LoadingState)
    }

    fun isGuestTokenExpired(): Boolean =
        userManager.isLoggedIn() && userManager.getUser().let {
            it.userType.isGuest() && it.tokenExpiry <= System.currentTimeMillis()
        }

    /** Ends the session on the server, then forgets the user here whether or not the server answered. */
    fun logoutUser(): Completable {
        if (!userManager.isLoggedIn()) return Completable.complete()
        val user = userManager.getUser()
        return loginApi.logout(LogoutRequest(user.userId, user.sessionToken))
            .onErrorComplete()
            .doOnComplete { resetLogin() }
            .subscribeOn(Schedulers.io())
    }

    /** Forgets the logged-in user on this device. */
    fun resetLogin() {
        userManager.setUser(null)
    }

    fun onAppBackground() {
        backgroundSince = System.currentTimeMillis()
    }

    fun onAppForeground() {
        val since = backgroundSince ?: return
        backgroundSince = null
        val idleLimit = context.resources.getInteger(R.integer.session_idle_timeout_minutes) * 60_000L
        if (userManager.isLoggedIn() && System.currentTimeMillis() - since > idleLimit) {
            resetLogin()
        }
    }

    /** Checks [userId]'s password; a login that asks for a second factor waits for it in [UserManager]. */
    fun authenticate(userId: String, password: String): Observable<UiState<LoginResponse>> =
        loginApi.authenticate(mapOf("userId" to userId, "password" to password))
            .doOnSuccess { response ->
                response.twoFactor?.takeIf { response.error == null }
                    ?.let { userManager.setPendingLogin(PendingLogin(userId, password, it)) }
            }
            .toUiState { it.error }

    fun verifyOtp(token: String, otp: String) =
        loginApi.verifyOtp(mapOf("token" to token, "otp" to otp)).toUiState { it.error }

    fun resendOtp(otpResendToken: String) =
        loginApi.resendOtp(mapOf("otpResendToken" to otpResendToken)).toUiState { it.error }

    /** Checks a PAN or date of birth for the login, or the logged-in user, that [token] stands for. */
    fun verifyDob(token: String, panDob: String) =
        loginApi.verifyDob(mapOf("token" to token, "panDob" to panDob)).toUiState { it.error }

    /** Tells the server that this device's fingerprint confirmed the user that [token] stands for. */
    fun verifyBiometric(token: String) =
        loginApi.verifyBiometric(mapOf("token" to token)).toUiState { it.error }

    /** Ends a login: the user it authorizes becomes the logged-in user and nothing is pending any more. */
    fun authorize(authToken: String): Observable<UiState<JetFundTransferView>> =
        loginApi.authorize(mapOf("authToken" to authToken))
            .doOnSuccess { result -> if (result.error == null) keepMenus(result) }
            .toUiState { it.error }
            // The user changes on the main thread, where screens listen for it.
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { state ->
                if (state is UiState.SuccessState) {
                    val result = state.data
                    userManager.setPendingLogin(null)
                    userManager.setUser(
                        User(
                            result.userId, result.name,
                            UserType.values().first { it.getUserTypeString() == result.userType },
                            UserDetails(result.menuKey, result.menuGroup, mockLocationCheck = true, menuFilter = false, isBlocked = result.isBlocked,
                                sellingBanner = result.sellingBanners?.firstOrNull(), showSellingBanner = !result.sellingBanners.isNullOrEmpty(), sellingBannerList = result.sellingBanners,
                                isEligible = result.isEligible, fundAllocationFlags = result.fundAllocationFlags,
                                netConvertEnabled = result.netConvertEnabled, dayConvertEnabled = result.dayConvertEnabled, hasPortfolio = result.hasPortfolio),
                            result.sessionToken, result.silentToken, result.tokenExpiry,
                            result.mobile.orEmpty(), result.ucid.orEmpty(), result.segmentFlags?.let { User.AccountInfo(it) }
                        )
                    )
                }
            }

    /** Keeps the bottom-menu picks and start-up page that the server keeps for [result]'s user (none when it cannot tell) as the device's, before the user is in. */
    private fun keepMenus(result: JetFundTransferView) {
        val answer = runCatching { settingsApi.settings(result.userId).blockingFirst() }.getOrNull()
        MenuPreferences.keep(preferences, answer?.menuCodes.orEmpty())
        MenuPreferences.keepStartupScreen(preferences, answer?.settings?.portfolioLanding?.let { userManager.userPage(it, result.hasPortfolio) })
    }

    fun forgotPassword(userId: String, panDob: String) =
        loginApi.forgotPassword(mapOf("userId" to userId, "panDob" to panDob)).toUiState { it.error }

    fun verifyForgotPasswordOtp(userId: String, otp: String) =
        loginApi.verifyForgotPasswordOtp(mapOf("userId" to userId, "otp" to otp)).toUiState { it.error }

    /** Changes [userId]'s password, proven by the old one or by the [token] of a forgot-password OTP. */
    fun changePassword(userId: String, oldPassword: String, newPassword: String, token: String) =
        loginApi.changePassword(
            mapOf("userId" to userId, "oldPassword" to oldPassword, "newPassword" to newPassword, "token" to token)
        ).toUiState { it.error }

    /** Sends a guest's sign-up OTP to [mobileOrEmail]. */
    fun guestOtp(mobileOrEmail: String) =
        loginApi.guestOtp(mapOf("input" to mobileOrEmail)).toUiState { it.error }

    fun verifyGuestOtp(mobileOrEmail: String, otp: String) =
        loginApi.verifyGuestOtp(mapOf("input" to mobileOrEmail, "otp" to otp)).toUiState { it.error }

    fun cities() = loginApi.cities().toUiState { null }

    fun profileStatus(mobile: String) = loginApi.profileStatus(mapOf("mobile" to mobile)).toUiState { null }

    fun openAccount(lead: ExchangeItem) = loginApi.openAccount(
        mapOf(
            "name" to lead.name, "email" to lead.email, "mobile" to lead.mobile,
            "city" to lead.city, "partnerCode" to lead.partnerCode
        )
    ).toUiState { it.error }

    /** A call as a screen sees it: loading, then its answer, or the failure the server answered with. */
    private fun <T : Any> Single<T>.toUiState(errorOf: (T) -> ServiceError?): Observable<UiState<T>> =
        map<UiState<T>> { answer ->
            errorOf(answer)?.let { throw ServiceFailureException(it.code, it.message) }
            UiState.SuccessState(answer)
        }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()
            .startWith(UiState.LoadingState)
            .subscribeOn(Schedulers.io())
}
