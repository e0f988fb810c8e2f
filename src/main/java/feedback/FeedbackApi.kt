package feedback

import io.reactivex.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Uploads the app's error log and its log files to the server. */
interface FeedbackApi {

    @POST("errorlog")
    fun saveErrorLog(@Body log: RequestBody): Completable

    @POST("userlogs")
    fun uploadLogs(@Body logs: RequestBody): Single<ResponseBody>
}
