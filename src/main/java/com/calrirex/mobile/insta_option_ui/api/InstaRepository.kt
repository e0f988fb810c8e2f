package com.calrirex.mobile.insta_option_ui.api

import com.google.gson.JsonObject
import e40.FundTransferResponse
import e40.StrategyDetails
import exitdata.ExitConfirmationData
import io.reactivex.Observable
import javax.inject.Inject
import potdata.PotDetailState
import potdata.PotDetailsModel
import trades.TradesResponse
import user.UserManager

/** The option strategy calls for the logged-in customer. */
class InstaRepository @Inject constructor(private val api: InstaApi, private val userManager: UserManager) {

    private fun clientCode() = userManager.clientCode()

    fun dashboard(proMode: Boolean): Observable<PotDetailsModel> = api.dashboard(clientCode(), proMode)

    fun activate(): Observable<JsonObject> = api.activate(clientCode())

    fun prediction(symbol: String): Observable<PotDetailState> = api.prediction(clientCode(), symbol)

    fun strategy(id: Int, lots: Int): Observable<StrategyDetail> = api.strategy(clientCode(), id, lots)

    fun funds(): Observable<Funds> = api.funds(clientCode())

    /** A payment page for adding [amount] to the customer's funds. */
    fun paymentPage(amount: Double): Observable<PaymentPage> = api.paymentPage(clientCode(), mapOf("amount" to amount))

    fun place(request: PlaceRequest): Observable<PlaceResult> = api.place(clientCode(), request)

    /** The open or [past] trades, narrowed by [filter] and ordered by [sort] (server names; null for none). */
    fun trades(past: Boolean, filter: String?, sort: String?): Observable<TradesResponse> =
        api.trades(clientCode(), if (past) "past" else "open", filter, sort)

    fun exitPreview(tradeId: String): Observable<ExitConfirmationData> = api.exitPreview(clientCode(), tradeId)

    fun exit(tradeId: String): Observable<PlaceResult> = api.exit(clientCode(), mapOf("tradeId" to tradeId))

    /** One trade of the customer's, with its legs at their latest prices. */
    fun trade(tradeId: String): Observable<StrategyDetails> = api.trade(clientCode(), tradeId)

    /** One closed trade of the customer's, with its legs' entry and exit prices. */
    fun pastTrade(tradeId: String): Observable<FundTransferResponse> = api.pastTrade(clientCode(), tradeId)

    /** Saves a trade's target and stop-loss. */
    fun tradeParameters(tradeId: String, target: Float?, stopLoss: Float?): Observable<PlaceResult> =
        api.tradeParameters(clientCode(), JsonObject().apply {
            addProperty("tradeId", tradeId)
            addProperty("targetPrice", target)
            addProperty("slPrice", stopLoss)
        })

    /** The indices a custom strategy can be built on. */
    fun customIndices(): Observable<List<CustomIndex>> = api.customIndices(clientCode())

    /** The options of the index [symbol]: their expiries and strikes, lot size and the index's price. */
    fun customIndex(symbol: String): Observable<CustomIndexInfo> = api.customIndex(clientCode(), symbol)

    /** The custom strategy of [request]'s legs priced for its lots. */
    fun customPrice(request: PlaceRequest): Observable<StrategyDetail> = api.customPrice(clientCode(), request)
}
