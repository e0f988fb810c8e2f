package login

import android.content.Context
import auth.PasswordState
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import uistate.UiState
import user.UserManager

/**
 * Logs the kept user in again without asking, logs it out, and ends a session left idle in the
 * background longer than the integer resource session_idle_timeout_minutes.
 */
@Singleton
class LoginRepository @Inject constructor(
    private val context: Context,
    private val userManager: UserManager,
    private val loginApi: LoginApi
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
}
