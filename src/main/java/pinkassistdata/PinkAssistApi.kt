package pinkassistdata

import io.reactivex.Observable
import model.PinkAssistMtfModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The broker's help content: the help topics, the margin trade funding page, and the user's rating of the help. */
interface PinkAssistApi {

    @GET("pinkassist/content")
    fun content(@Header("clientCode") clientCode: String): Observable<PinkAssistContent>

    @GET("pinkassist/mtf")
    fun mtf(@Header("clientCode") clientCode: String): Observable<PinkAssistMtfModel>

    /** Keeps the user's [body] ("rating"); the answer's "message" thanks the user. */
    @POST("pinkassist/rating")
    fun rate(@Header("clientCode") clientCode: String, @Body body: Map<String, String>): Observable<Map<String, String>>
}
