/*
 * Every public call reads the client code at call time, sends a map body or a query, and passes
 * the answer through failWithMessage, which rewrites only HTTP errors. Raw JSON answers are read
 * by toScrip and toBasketOrder. The second uses the first for each order's scrip, so one
 * unsupported scrip fails a whole basket list. Brokerage is the one call wrapped in UiState: it
 * starts with loading and turns errors into an error state instead of failing.
 */
package ad0

import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import bulkorderui.DeleteResult
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketData
import com.calrirex.mobile.placeordercoredata.bulkorder.BasketGroup
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import java.time.LocalDate
import io.reactivex.Observable
import javax.inject.Inject
import ordermodel.OrderResponse
import retrofit2.HttpException
import uistate.UiState
import user.UserManager

/**
 * The logged-in customer's orders on the server: placing (fresh, or a modify when the form edits
 * an open order), cancelling, their status, the brokerage on an order, the available margin and the
 * customer's baskets of orders.
 * A refused call fails with [ServiceFailureException] carrying the server's code and message.
 */
class PlaceOrderRepository @Inject constructor(private val api: PlaceOrderApi, private val userManager: UserManager) {

    /**
     * A function, not a stored value, so each request carries the client code current at that
     * moment.
     */
    private fun clientCode() = userManager.clientCode()

    /**
     * Used only to read basket groups from the baskets answer.
     */
    private val gson = Gson()

    /** Places the order; one whose form carries modify data is sent as a modify of that order. */
    fun placeOrder(values: OrderRequestValues): Observable<OrderResponse> {
        val form = values.placeOrderData
        val modify = form.modifyData
        // A modify sends the same body as a fresh order, plus the open order's id under "orderId".
        return if (modify == null) api.placeOrder(clientCode(), form.toBody()).failWithMessage()
        else api.modifyOrder(clientCode(), form.toBody() + ("orderId" to modify.orderValue.orderID)).failWithMessage()
    }

    fun cancelOrder(orderId: String): Observable<OrderResponse> =
        api.cancelOrder(clientCode(), mapOf("orderId" to orderId)).failWithMessage()

    fun orderStatus(orderId: String): Observable<OrderResponse> = api.orderStatus(clientCode(), orderId).failWithMessage()

    /** The charges on the order, by group, as the brokerage sheet shows them. */
    fun getBrokerageDetails(request: BrokerageDetailRequest): Observable<UiState<Map<String, Map<String, BrokerageValue>>>> =
        api.brokerageDetails(clientCode(), request).failWithMessage()
            .map<UiState<Map<String, Map<String, BrokerageValue>>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .startWith(UiState.LoadingState)

    /** The scrip master's entry for a scrip to order: equities and futures; anything else is refused. */
    fun scrip(exchangeCode: Int, scripCode: Int): Observable<Scrip> = api.scrip(exchangeCode, scripCode).map(::toScrip).failWithMessage()

    /**
     * A field missing from the JSON makes get return null and the read throw. Such errors are not
     * HTTP errors, so they reach the caller unchanged.
     */
    private fun toScrip(json: JsonObject): Scrip {
        val exchange = Exchange.getInstance(json.get("exchangeCode").asInt)
        val scripCode = json.get("scripCode").asInt
        val symbol = json.get("symbol").asString
        val lotSize = json.get("lotSize").asInt
        val maxLots = json.get("maxLotSize").asInt
        val tickSize = json.get("tickSize").asBigDecimal
        // A missing or JSON-null instrument becomes empty and is refused below.
        val instrument = json.get("instrument")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        return when {
            instrument == "EQ" -> EquityScrip(scripCode, exchange, symbol, lotSize, maxLots, tickSize, OptionType.XX)
            // The futures expiry is the date's epoch day times 86,400 seconds; for example, day
            // 20,000 gives 1,728,000,000. toInt keeps only the low 32 bits, so days from 24,856 on
            // wrap.
            instrument.startsWith("FUT") -> FuturesScrip(scripCode, exchange, symbol, lotSize, maxLots, tickSize, instrument,
                ExpiryDate.init((LocalDate.parse(json.get("expiry").asString).toEpochDay() * SECONDS_A_DAY).toInt()))
            else -> throw ServiceFailureException("NOT_TRADABLE", "$symbol cannot be ordered here")
        }
    }

    /** The customer's baskets of orders, the first one's orders with them. */
    fun baskets(): Observable<BasketData> = api.baskets(clientCode()).map { json ->
        val groups = json.getAsJsonArray("groups").map { gson.fromJson(it, BasketGroup::class.java) }
        // With no current group the whole answer fails with NO_BASKET, even when other groups
        // exist. Its orders are all given the current group's id.
        val current = json.get("currentGroup")?.takeIf { !it.isJsonNull }?.let { gson.fromJson(it, BasketGroup::class.java) }
            ?: throw ServiceFailureException("NO_BASKET", "Create a basket to add orders to")
        BasketData(groups, current, json.getAsJsonArray("orders").map { toBasketOrder(it.asJsonObject, current.id) })
    }.failWithMessage()

    /**
     * Each order is tagged with the basket id asked for.
     */
    fun basketOrders(basketId: Int): Observable<List<BasketOrder>> =
        api.basketOrders(clientCode(), basketId).map { list -> list.map { toBasketOrder(it.asJsonObject, basketId) } }.failWithMessage()

    fun addBasket(name: String): Observable<BasketGroup> = api.addBasket(clientCode(), mapOf("name" to name)).failWithMessage()

    /** Renames a basket; the server's new name. */
    fun updateBasket(basketId: Int, name: String): Observable<String> =
        api.updateBasket(clientCode(), mapOf("id" to basketId, "name" to name)).map { it.get("message").asString }.failWithMessage()

    /** Deletes a basket with its orders; the deleted basket's name. */
    fun deleteBasket(basketId: Int): Observable<String> =
        api.deleteBasket(clientCode(), mapOf("id" to basketId)).map { it.get("message").asString }.failWithMessage()

    /** Adds the form's order to the basket [basketId] (the first basket when the customer has no such one). */
    fun addToBasket(basketId: Int, order: PlaceOrderFormData): Observable<BasketGroup> =
        api.addBasketOrder(clientCode(), order.toBody() + ("basketId" to basketId)).failWithMessage()

    fun deleteBasketOrders(ids: List<Int>): Observable<DeleteResult> =
        api.deleteBasketOrders(clientCode(), mapOf("ids" to ids)).failWithMessage()

    /**
     * Maps one server order. "Sell" is a sell and anything else a buy. Order life comes from its
     * first letter, or 'D' when absent. Order type is the first whose id equals the first letter,
     * throwing when none does. Product "I" is intraday, else delivery.
     */
    private fun toBasketOrder(json: JsonObject, basketId: Int): BasketOrder {
        val scrip = toScrip(json.getAsJsonObject("scrip"))
        val price = json.get("price").asFloat
        // Lots are quantity divided by lot size in whole numbers: 150 at lot 50 gives 3, and 170
        // also gives 3. The price fills both price slots. Missing optional numbers become 0, and a
        // missing AMO flag becomes false.
        return BasketOrder(
            json.get("id").asInt, if (json.get("action").asString == "Sell") OrderAction.SELL else OrderAction.BUY,
            json.get("disclosedQuantity")?.asInt ?: 0, json.get("isAmo")?.asBoolean ?: false, price,
            OrderLife.getInstance(json.get("orderLife")?.asString?.firstOrNull() ?: 'D'),
            OrderType.AllOrderTypes.first { it.id == json.get("orderType").asString.first() }, price,
            if (json.get("product").asString == "I") ProductType.INTRADAY else ProductType.DELIVERY, 0f,
            json.get("quantity").asInt / scrip.lotSize, json.get("triggerPrice")?.asFloat ?: 0f, null, scrip,
            scrip.tradeSymbol, null, basketId, json.get("requiredMargin")?.asFloat ?: 0f, false, false, "", ""
        )
    }

    /**
     * Reads the availableMargin field of the answer as a double.
     */
    fun availableMargin(): Observable<Double> =
        api.availableMargin(clientCode()).map { it.get("availableMargin").asDouble }.failWithMessage()

    /** Records the customer's consent to sell shares held with the broker; the server's confirmation. */
    fun saveShortSellConsent(): Observable<String> =
        api.saveShortSellConsent(clientCode(), mapOf("consent" to true)).map { it.get("message")?.asString.orEmpty() }.failWithMessage()

    /**
     * Disclosed quantity defaults to 0 when absent; order type and life are sent as strings of
     * their ids.
     */
    private fun PlaceOrderFormData.toBody(): Map<String, Any> = mapOf(
        "exchangeCode" to scrip.exchange.code,
        "scripCode" to scrip.code,
        "action" to action.actionName,
        "quantity" to quantity.quantity,
        "disclosedQuantity" to (disclosedQuantity?.quantity ?: 0),
        "price" to price,
        "triggerPrice" to triggerPrice,
        "orderType" to orderType.id.toString(),
        "orderLife" to orderLife.id.toString(),
        "validityDays" to validityDays,
        "productId" to product.id,
        "isAmo" to isAmo,
        "participantCode" to participantCode
    )

    private companion object {
        // Turns an epoch day into epoch seconds for the expiry.
        const val SECONDS_A_DAY = 86_400L
    }

    /**
     * Only HttpException is rewritten. Any other error, including those thrown while mapping JSON,
     * passes through as it is.
     */
    private fun <T> Observable<T>.failWithMessage(): Observable<T> = onErrorResumeNext { error: Throwable ->
        Observable.error(if (error is HttpException) error.toServiceFailure() else error)
    }

    private fun HttpException.toServiceFailure(): Throwable = runCatching {
        // The error body is read once. When it is not a JSON object with code and message,
        // runCatching falls back to the original HttpException.
        val body = JsonParser.parseString(response()?.errorBody()?.string().orEmpty()).asJsonObject
        ServiceFailureException(body.get("code").asString, body.get("message").asString)
    }.getOrDefault(this)
}
