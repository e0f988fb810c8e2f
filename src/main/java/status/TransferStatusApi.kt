/*
 * Retrofit calls for the kinds of fund transfer and for one kind's transfers between two dates,
 * each naming the client by a header.
 */
package status

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import transfermodel.TransferType

/** The server's transfer status calls; dates are yyyy-MM-dd. */
interface TransferStatusApi {

    @GET("TransferStatus/Types")
    fun types(@Header("clientCode") clientCode: String): Observable<List<String>>

    /**
     * The from and to values go out as the caller formats them, with no checks here.
     */
    @GET("TransferStatus")
    fun transfers(
        @Header("clientCode") clientCode: String,
        @Query("type") type: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Observable<List<TransferType>>
}
