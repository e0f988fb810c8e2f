package watchlistdomain

import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.google.gson.JsonParser
import indicesmodel.IndexResponse
import io.reactivex.Observable
import javax.inject.Inject
import retrofit2.HttpException
import user.UserManager

/** The logged-in customer's watchlists on the server; a refused call fails with the server's message. */
class WatchlistRepository @Inject constructor(private val api: WatchlistApi, private val userManager: UserManager) {

    private fun clientCode() = userManager.clientCode()

    /** The customer's watchlists in their saved order. */
    fun names(): Observable<List<Watchlist>> = api.names(clientCode()).failWithMessage()

    /** The customer's watchlists, or the suggested ones while the customer has none. */
    fun home(): Observable<WatchlistHome> = api.home(clientCode()).failWithMessage()

    /** Creates a watchlist named [name] holding [scrips]. */
    fun create(name: String, scrips: List<WatchlistScripResponse>): Observable<Watchlist> =
        api.create(clientCode(), mapOf("name" to name, "scrips" to scrips.map { mapOf("exchangeCode" to it.exchangeCode, "scripCode" to it.scripCode) }))
            .failWithMessage()

    /** Renames the watchlist. */
    fun rename(watchlistId: Int, name: String): Observable<WatchlistUpdate> =
        api.update(clientCode(), mapOf("id" to watchlistId, "name" to name)).map { WatchlistUpdate(it.id, it.name, it.isDefault) }
            .failWithMessage()

    /** Creates an empty watchlist named [name]. */
    fun create(name: String): Observable<Watchlist> =
        api.create(clientCode(), mapOf("name" to name)).failWithMessage()

    /** Makes the watchlist the default one. */
    fun setDefault(watchlistId: Int): Observable<Watchlist> =
        api.update(clientCode(), mapOf("id" to watchlistId, "isDefault" to true)).failWithMessage()

    /** Deletes the watchlist; the server's confirmation. */
    fun deleteWatchlist(watchlistId: Int): Observable<String> =
        api.deleteWatchlist(clientCode(), mapOf("id" to watchlistId)).map { it.get("message")?.asString.orEmpty() }.failWithMessage()

    /** Saves the watchlists' order; the server's confirmation. */
    fun saveWatchlistPositions(positions: List<WatchlistPosition>): Observable<String> =
        api.saveWatchlistsOrder(clientCode(), mapOf("ids" to positions.sortedBy { it.position }.map { it.id }))
            .map { "" }.failWithMessage()

    /** The index lists and the customer's watchlists that follow them. */
    fun indices(): Observable<List<IndexResponse>> = api.indices(clientCode()).failWithMessage()

    /** Follows the index list [indexId] as a new watchlist. */
    fun followIndex(indexId: Int): Observable<Watchlist> =
        api.followIndex(clientCode(), mapOf("id" to indexId)).failWithMessage()

    /** The watchlist's scrips in their saved order. */
    fun scrips(watchlistId: Int): Observable<List<WatchlistScripResponse>> =
        api.byId(clientCode(), watchlistId).failWithMessage()

    /** Deletes [scrip] from the watchlist; the server's confirmation. */
    fun deleteScrip(watchlistId: Int, scrip: ScripInfoReArrange): Observable<String> =
        api.deleteScrip(clientCode(), mapOf("id" to watchlistId, "exchangeCode" to scrip.exchangeCode, "scripCode" to scrip.scripCode))
            .map { it.get("message")?.asString.orEmpty() }
            .failWithMessage()

    /** Saves the watchlist's scrips in the order of [scrips]. */
    fun saveScripPositions(watchlistId: Int, scrips: List<ScripInfoReArrange>): Observable<String> =
        api.saveWatchlistPosition(clientCode(), mapOf(
            "id" to watchlistId,
            "scrips" to scrips.map { mapOf("exchangeCode" to it.exchangeCode, "scripCode" to it.scripCode) }
        )).map { it.get("name")?.asString.orEmpty() }
            .failWithMessage()

    private fun <T> Observable<T>.failWithMessage(): Observable<T> = onErrorResumeNext { error: Throwable ->
        Observable.error(if (error is HttpException) error.toServiceFailure() else error)
    }

    private fun HttpException.toServiceFailure(): Throwable {
        val message = runCatching {
            JsonParser.parseString(response()?.errorBody()?.string().orEmpty()).asJsonObject.get("message").asString
        }.getOrNull()
        return if (message == null) this else ServiceFailureException(code().toString(), message)
    }
}
