package disclosure

import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState

/** Sends the user's acceptance of the risk disclosure; a success carries the server's message. */
class DisclosureRepository @Inject constructor(private val api: DisclosureApi) {

    fun submitRiskDisclosure(): Observable<UiState<String>> =
        api.submitRiskDisclosure()
            .map<UiState<String>> { UiState.SuccessState(it.get("message").asString) }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()
}
