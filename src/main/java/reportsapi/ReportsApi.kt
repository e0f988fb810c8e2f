/*
 * Declares Retrofit endpoints that return RxJava 3 Observables. Every call sends the client code
 * in a clientCode header, and ranged calls pass from and to as query strings. The email call posts
 * a free-form map and reads back a single message.
 */
package reportsapi

import io.reactivex.rxjava3.core.Observable
import ledgermodel.LedgerEntry
import marginmodel.MarginUiModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import ti0.CircularItem
import ui0.ContractNoteItem
import vi0.LedgerItem

/** The server's ledger, contract note and circular calls; days are dd/MM/yyyy. */
interface ReportsApi {

    /**
     * Sits under TradingReport, while the other calls sit under Reports.
     */
    @GET("TradingReport/MarginReport")
    fun marginReport(@Header("clientCode") clientCode: String): Observable<MarginUiModel>

    @GET("Reports/Ledger")
    fun ledger(@Header("clientCode") clientCode: String): Observable<List<LedgerItem>>

    /**
     * segment picks one segment's ledger, and from and to bound its entries by day.
     */
    @GET("Reports/LedgerDetails")
    fun ledgerDetails(
        @Header("clientCode") clientCode: String,
        @Query("segment") segment: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Observable<List<LedgerEntry>>

    @GET("Reports/ContractNotes")
    fun contractNotes(@Header("clientCode") clientCode: String, @Query("from") from: String, @Query("to") to: String): Observable<List<ContractNoteItem>>

    @GET("Reports/Circulars")
    fun circulars(@Header("clientCode") clientCode: String): Observable<List<CircularItem>>

    /** Sends the report named in [body] to the client's email; the server's confirmation. */
    @POST("Reports/Email")
    fun email(@Header("clientCode") clientCode: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Message>

    /**
     * The converter fills this from the message field of the email call's response.
     */
    class Message(val message: String)
}
