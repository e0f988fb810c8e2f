package com.calrirex.mobile.portfoliodomain

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.reactivex.Observable
import javax.inject.Inject
import pmsmodel.PmsDetailItem
import pmsmodel.PmsUiState
import user.UserManager

/** The customer's holdings from the server, asked for the logged-in customer. */
class PortfolioRepository @Inject constructor(
    private val api: PortfolioApi,
    private val userManager: UserManager,
    private val gson: Gson
) {

    private fun clientCode() = userManager.clientCode()

    private fun JsonArray?.rows(): List<PmsDetailItem> = gson.fromJson(this ?: JsonArray(), Array<PmsDetailItem>::class.java).toList()

    fun pmsSchemes(): Observable<List<PmsUiState.Scheme>> = api.pmsSchemes(clientCode())

    /** The scheme's facts as label and value rows. */
    fun pmsDetail(id: String): Observable<List<PmsDetailItem>> =
        api.pmsDetail(clientCode(), id).map { it.getAsJsonArray("rows").rows() }

    /** Each structured product's name, values and facts. */
    fun structuredProducts(): Observable<List<Pair<PmsUiState.Scheme, List<PmsDetailItem>>>> =
        api.structuredProducts(clientCode()).map { products ->
            products.map { it.asJsonObject }.map { gson.fromJson(it, PmsUiState.Scheme::class.java) to it.getAsJsonArray("rows").rows() }
        }
}
