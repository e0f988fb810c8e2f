package com.calrirex.mobile.portfoliodomain

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import holdings.Holding
import com.calrirex.mobile.portfoliodomain.sort.EventType
import eventdata.EventData
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import af0.PortfolioFilterState
import model.AssetItemData
import portfoliodata.PortfolioData
import search.FundResult
import search.ScripResult
import javax.inject.Inject
import pmsmodel.PmsDetailItem
import pmsmodel.PmsUiState
import user.UserManager
import ye0.HoldingItem
import ye0.HoldingRow

/** The customer's holdings from the server, asked for the logged-in customer. */
class PortfolioRepository @Inject constructor(
    private val api: PortfolioApi,
    private val userManager: UserManager,
    private val gson: Gson
) {

    private fun clientCode() = userManager.clientCode()

    private fun JsonArray?.rows(): List<PmsDetailItem> = gson.fromJson(this ?: JsonArray(), Array<PmsDetailItem>::class.java).toList()

    fun portfolio(filter: PortfolioFilterState): Observable<PortfolioData> =
        api.portfolio(clientCode(), filter.portfolioType.code, filter.holdingType.code)

    fun equityHoldings(filter: PortfolioFilterState): Observable<List<HoldingRow>> =
        api.equityDetails(clientCode(), filter.portfolioType.code, filter.holdingType.code)

    fun fundHoldings(filter: PortfolioFilterState): Observable<List<HoldingItem>> =
        api.mutualFundDetails(clientCode(), filter.portfolioType.code, filter.holdingType.code)

    /** Deletes the equity holding kept elsewhere; the server's message. */
    fun deleteEquityHolding(id: Int): Observable<String> = api.editHolding(clientCode(), mapOf("id" to id, "delete" to true)).message()

    /** Changes the fund holding kept elsewhere (its folio) to [holding]'s units and average NAV; the server's message. */
    fun editFundHolding(holding: HoldingItem): Observable<String> =
        api.editFund(clientCode(), mapOf("folioNumber" to holding.holdingKey.folioNumber, "quantity" to holding.units, "price" to holding.avgNav)).message()

    /** Deletes the fund holding kept elsewhere (its folio); the server's message. */
    fun deleteFundHolding(folioNumber: String): Observable<String> = api.deleteFund(clientCode(), mapOf("folioNumber" to folioNumber)).message()

    fun pmsSchemes(): Observable<List<PmsUiState.Scheme>> = api.pmsSchemes(clientCode())

    /** The scheme's facts as label and value rows. */
    fun pmsDetail(id: String): Observable<List<PmsDetailItem>> =
        api.pmsDetail(clientCode(), id).map { it.getAsJsonArray("rows").rows() }

    /** Each structured product's name, values and facts. */
    fun structuredProducts(): Observable<List<Pair<PmsUiState.Scheme, List<PmsDetailItem>>>> =
        api.structuredProducts(clientCode()).map { products ->
            products.map { it.asJsonObject }.map { gson.fromJson(it, PmsUiState.Scheme::class.java) to it.getAsJsonArray("rows").rows() }
        }

    fun alternateAssets(): Observable<List<AssetItemData>> = api.alternateAssets(clientCode())

    fun eventTypes(): Observable<List<EventType>> = api.eventTypes(clientCode())

    fun events(type: EventType, from: Date, to: Date): Observable<List<EventData>> {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return api.events(clientCode(), type.id, day.format(from), day.format(to))
    }

    /** The customer's holdings of [asset] ([EQUITY] or [MUTUAL_FUND]) held elsewhere. */
    fun savedHoldings(asset: String): Observable<List<Holding>> = api.savedHoldings(clientCode(), asset)

    /** Adds the holding (id 0) or changes the saved one; the server's message. */
    fun saveHolding(holding: Holding): Observable<String> = api.saveHolding(clientCode(), holding).message()

    fun deleteHolding(id: Int): Observable<String> = api.deleteHolding(clientCode(), mapOf("id" to id)).message()

    /** Submits the saved holdings of [asset], with [holdings] (from an uploaded file) added first. */
    fun submitHoldings(asset: String, holdings: List<Holding>?): Observable<String> =
        api.submitHoldings(clientCode(), listOfNotNull("asset" to asset, holdings?.let { "holdings" to it }).toMap()).message()

    /** Sends the file; the asset it holds and its holdings (as JSON, for the preview page). */
    fun uploadHoldings(fileName: String, content: ByteArray): Observable<Pair<String, String>> =
        api.uploadHoldings(clientCode(), mapOf("fileName" to fileName, "content" to String(content, Charsets.UTF_8)))
            .map { it.get("asset").asString to it.getAsJsonArray("holdings").toString() }

    fun parseHoldings(json: String): List<Holding> = gson.fromJson(json, Array<Holding>::class.java).toList()

    fun searchScrips(text: String): Observable<List<ScripResult>> = api.searchScrips(clientCode(), text)

    fun searchFunds(text: String): Observable<List<FundResult>> = api.searchFunds(clientCode(), text).map { funds -> funds.map { FundResult(it) } }

    private fun Observable<JsonObject>.message(): Observable<String> = map { it.get("message")?.asString.orEmpty() }

    companion object {
        const val EQUITY = "EQ"
        const val MUTUAL_FUND = "MF"
    }
}
