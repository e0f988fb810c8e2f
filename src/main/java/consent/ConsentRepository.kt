package consent

import com.calrirex.app.core.exception.ServiceFailureException
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import user.UserManager

/** Fetches the address of the MTF terms and sends the logged-in user's consent to them. */
class ConsentRepository @Inject constructor(private val api: ConsentApi, private val userManager: UserManager) {

    fun getUrl(): Observable<UiState<String>> =
        api.consentUrl()
            .map<UiState<String>> { UiState.SuccessState(it.answer("url")) }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()

    /** Loading first, then the server's message or the failure. */
    fun submitConsent(): Observable<UiState<String>> =
        api.submitConsent(JsonObject().apply { addProperty("clientCode", userManager.user?.userId.orEmpty()) })
            .map<UiState<String>> { UiState.SuccessState(it.answer("message")) }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()
            .startWithItem(UiState.LoadingState)

    /** The answer's [key], unless the server answered with an error. */
    private fun JsonObject.answer(key: String): String {
        getAsJsonObject("error")?.let { throw ServiceFailureException(it.get("code").asString, it.get("message").asString) }
        return get(key).asString
    }
}
