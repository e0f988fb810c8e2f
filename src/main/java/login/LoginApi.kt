package login

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's login calls that the app makes without asking the user. */
interface LoginApi {

    @POST("login/silent")
    fun silentLogin(@Body request: SilentLoginRequest): Single<LoginResponse>

    @POST("logout")
    fun logout(@Body request: LogoutRequest): Completable
}
