package stocksipdomain

import cart.ScripDetail
import io.reactivex.Observable
import recommendation.Recommendation
import scrip.Scrip2
import user.UserManager
import watchlistdomain.WatchlistScripResponse
import javax.inject.Inject

/** The logged-in customer's stock SIP recommendations and SIP cart on the server. */
class StockSipRepository @Inject constructor(private val api: StockSipApi, private val userManager: UserManager) {

    fun recommendations(): Observable<List<Recommendation>> = api.recommendations(userManager.clientCode())

    fun cartScrips(): Observable<List<ScripDetail>> = api.cartScrips(userManager.clientCode()).map { it.toDetails() }

    /** Adds [scrip] to the cart; the cart as it now stands. */
    fun addScrip(scrip: Scrip2): Observable<List<ScripDetail>> =
        api.addScrip(userManager.clientCode(), scrip.body()).map { it.toDetails() }

    /** Takes [scrips] out of the cart; the cart as it now stands. */
    fun deleteScrips(scrips: List<Scrip2>): Observable<List<ScripDetail>> =
        api.deleteScrips(userManager.clientCode(), mapOf("scrips" to scrips.map { it.body() })).map { it.toDetails() }

    private fun Scrip2.body() = mapOf("exchangeCode" to exchangeCode, "scripCode" to scripCode)

    private fun List<WatchlistScripResponse>.toDetails() = map { ScripDetail(Scrip2(it.exchangeCode, it.scripCode, it.symbol), it.position) }
}
