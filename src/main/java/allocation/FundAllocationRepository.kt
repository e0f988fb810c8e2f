package allocation

import com.calrirex.app.core.exception.ServiceFailureException
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import user.UserManager

/**
 * Sends the logged-in user's fund-wise allocation answer. The reply to each answer, unless it fails, is kept until
 * [clearCache], so asking again with the same answer meanwhile gets that reply without sending it twice.
 */
class FundAllocationRepository @Inject constructor(private val api: FundAllocationApi, private val userManager: UserManager) {

    private val replies = mutableMapOf<Boolean, Observable<UiState<String>>>()

    fun allocate(allocate: Boolean): Observable<UiState<String>> = replies.getOrPut(allocate) {
        val request = JsonObject().apply {
            addProperty("clientCode", userManager.user?.userId.orEmpty())
            addProperty("allocate", allocate)
        }
        api.allocate(request)
            .map<UiState<String>> { answer ->
                answer.getAsJsonObject("error")?.let { throw ServiceFailureException(it.get("code").asString, it.get("message").asString) }
                UiState.SuccessState(answer.get("message").asString)
            }
            .onErrorReturn { replies.remove(allocate); UiState.ErrorState(it) }
            .toObservable()
            .cache()
    }

    fun clearCache() = replies.clear()
}
