package quotedata

import chart.ChartPoint
import io.reactivex.Observable
import javax.inject.Inject
import quotemodel.QuoteUiModel
import user.UserManager
import watchlistdomain.WatchlistRepository

/** The quote screens' data from the server. */
class QuoteRepository @Inject constructor(
    private val api: QuoteApi,
    private val watchlists: WatchlistRepository,
    private val userManager: UserManager
) {

    /** The address of the page that shows the scrip's key indicators. */
    fun keyIndicatorsUrl(exchangeCode: Int, scripCode: Int): Observable<String> =
        api.keyIndicators(exchangeCode, scripCode).map { it.get("url").asString }

    fun indexDetail(exchangeCode: Int, scripCode: Int): Observable<QuoteUiModel> = api.indexDetail(exchangeCode, scripCode)

    fun indexTrendline(exchangeCode: Int, scripCode: Int, range: String): Observable<List<ChartPoint>> =
        api.indexTrendline(exchangeCode, scripCode, range)

    /** Adds the scrip to the customer's default watchlist and gives that watchlist's name. */
    fun addToDefaultWatchlist(exchangeCode: Int, scripCode: Int): Observable<String> =
        watchlists.names().flatMap { lists ->
            val list = lists.firstOrNull { it.isDefault } ?: lists.first { it.isEditable }
            api.addToWatchlist(userManager.clientCode(), mapOf("id" to list.id, "exchangeCode" to exchangeCode, "scripCode" to scripCode))
                .map { list.name }
        }
}
