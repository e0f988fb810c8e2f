/*
 * Declares the Retrofit calls for a customer's notification list and for one notification, both
 * keyed by the clientCode header.
 */
package notificationdata

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The server's notification calls for a customer. */
interface NotificationApi {

    @GET("notifications")
    fun notifications(@Header("clientCode") clientCode: String): Observable<NotificationsUiModel>

    /**
     * The id is sent as a query parameter.
     */
    @GET("notifications/detail")
    fun notification(@Query("id") id: String, @Header("clientCode") clientCode: String): Observable<NotificationItem>
}
