package stocksipdomain

import a00.OrderBookOrder
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.stocksip.bulkorderform.StockSipBulkOrderOutput
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException
import user.UserManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The logged-in customer's stock SIP orders on the server. A refused call fails with
 * [ServiceFailureException] carrying the server's code and message.
 */
class StockSipOrderRepository @Inject constructor(private val api: StockSipOrderApi, private val userManager: UserManager) {

    /** Places the SIP; the id the server gives it. */
    fun placeOrder(order: StockSipOrderOutput): Observable<String> = api.placeOrder(userManager.clientCode(), mapOf(
        "exchangeCode" to order.info.exchangeCode,
        "scripCode" to order.info.scripCode,
        "quantity" to order.quantity,
        "amount" to order.amount,
        "startDate" to order.startDate.day(),
        "endDate" to order.endDate.day(),
    )).map { it.get("sipId").asString }.failWithMessage()

    /** Places one SIP for each of the cart order's scrips; the ids the server gives them. */
    fun placeCartOrder(order: StockSipBulkOrderOutput): Observable<List<String>> = api.placeCartOrder(userManager.clientCode(), mapOf(
        "orders" to order.stockSipOrderRequestList.map {
            mapOf("exchangeCode" to it.exchangeCode, "scripCode" to it.scripCode, "quantity" to it.quantity,
                "startDate" to it.startDate, "endDate" to it.endDate)
        },
    )).map { sips -> sips.map { it.get("sipId").asString } }.failWithMessage()

    /** The customer's SIPs of [status] ("All" for every one). */
    fun orderBook(status: String): Observable<List<OrderBookOrder>> = api.orderBook(userManager.clientCode(), status).failWithMessage()

    /** Cancels the SIP; the server's message. */
    fun cancel(order: OrderBookOrder): Observable<String> =
        api.cancel(userManager.clientCode(), mapOf("sipId" to order.sipId)).map { it.get("message").asString }.failWithMessage()

    private fun Date.day(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(this)

    private fun <T : Any> Observable<T>.failWithMessage(): Observable<T> = onErrorResumeNext { error: Throwable ->
        Observable.error(if (error is HttpException) error.toServiceFailure() else error)
    }

    private fun HttpException.toServiceFailure(): Throwable = runCatching {
        val body = JsonParser.parseString(response()?.errorBody()?.string().orEmpty()).asJsonObject
        ServiceFailureException(body.get("code").asString, body.get("message").asString)
    }.getOrDefault(this)
}
