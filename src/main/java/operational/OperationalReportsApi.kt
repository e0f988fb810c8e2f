/*
 * Retrofit declarations for the operational reports; each call sends the client code as a header
 * and returns an RxJava 3 Observable.
 */
package operational

import io.reactivex.rxjava3.core.Observable
import reportmodels.OperationalAssetTypes
import reportmodels.ProfitLossEntry
import reportmodels.TransactionDetail
import reportsapi.ReportsApi
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The server's operational report calls: the consent they need, their asset types, transactions and profit and loss. */
interface OperationalReportsApi {

    /**
     * The presenter uses only accepted from this answer.
     */
    @GET("Reports/Operational/Consent")
    fun consent(@Header("clientCode") clientCode: String): Observable<Consent>

    /**
     * Same path as the GET; the POST records the consent and answers with a message.
     */
    @POST("Reports/Operational/Consent")
    fun giveConsent(@Header("clientCode") clientCode: String): Observable<ReportsApi.Message>

    @GET("Reports/Operational/AssetTypes")
    fun assetTypes(@Header("clientCode") clientCode: String): Observable<OperationalAssetTypes>

    /**
     * Transactions and profit and loss take the same filters: the asset type, a from date and a to
     * date as strings, and a page number.
     */
    @GET("Reports/Operational/Transactions")
    fun transactions(
        @Header("clientCode") clientCode: String,
        @Query("assetType") assetType: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("page") page: Int
    ): Observable<List<TransactionDetail>>

    @GET("Reports/Operational/ProfitLoss")
    fun profitLoss(
        @Header("clientCode") clientCode: String,
        @Query("assetType") assetType: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("page") page: Int
    ): Observable<List<ProfitLossEntry>>

    /**
     * Body of the consent GET.
     */
    class Consent(val accepted: Boolean)
}
