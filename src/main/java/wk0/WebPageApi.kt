package wk0

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The broker's call that gives the address (and the user's token) of one of its web pages. */
interface WebPageApi {
    @GET("web/page")
    fun page(@Query("id") pageId: String, @Header("clientCode") clientCode: String): Observable<PageData>
}
