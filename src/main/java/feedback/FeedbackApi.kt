package feedback

import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Uploads the app's error log to the server. */
interface FeedbackApi {

    @POST("errorlog")
    fun saveErrorLog(@Body log: RequestBody): Completable
}
