package feedback

import io.reactivex.Observable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import uistate.UiState

/** Sends the user's feedback to the server: here, the app's pending error log. */
class FeedbackRepository @Inject constructor(private val feedbackApi: FeedbackApi) {

    fun saveErrorLog(log: String): Observable<UiState<Unit>> =
        feedbackApi.saveErrorLog(log.toRequestBody("text/plain".toMediaType()))
            .toSingleDefault<UiState<Unit>>(UiState.SuccessState(Unit))
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()

    /** Uploads the user's log files; the server's answer is its text. */
    fun uploadLogs(logs: String): Single<String> =
        feedbackApi.uploadLogs(logs.toRequestBody("text/plain".toMediaType())).map { it.string() }
}
