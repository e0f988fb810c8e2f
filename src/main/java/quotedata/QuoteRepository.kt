package quotedata

import chart.ChartPoint
import io.reactivex.Observable
import javax.inject.Inject
import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange
import com.google.gson.JsonObject
import com.calrirex.trading.core.trade.Exchange
import models.OptionExchangeItem
import models.OptionExpiryItem
import models.StrikePriceItem
import presentation.OptionChainData
import presentation.OptionChainUiModel
import presentation.OptionLeg
import presentation.StrikeLevel
import quotedetail.QuoteDetailHolder
import quotemodel.ExchangeList
import quotemodel.ExpiryItem
import scrips.FundamentalSection
import models.QuoteData as OptionQuoteData
import quotemodel.ExchangeItem as FutureExchangeItem
import quotemodel.QuoteUiModel
import scrip.Scrip2
import searchcontract.PotDetailPresenter
import th0.ExchangeItem
import th0.QuoteDetail
import th0.QuoteHeader
import th0.SeriesDetail
import th0.SeriesItem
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

    /** Adds the scrip to the customer's watchlist [watchlistId] (the default one when null) and gives that watchlist's name. */
    fun addToDefaultWatchlist(exchangeCode: Int, scripCode: Int, watchlistId: Int? = null): Observable<String> =
        watchlists.names().flatMap { lists ->
            val list = lists.firstOrNull { it.id == watchlistId } ?: lists.firstOrNull { it.isDefault } ?: lists.first { it.isEditable }
            api.addToWatchlist(userManager.clientCode(), mapOf("id" to list.id, "exchangeCode" to exchangeCode, "scripCode" to scripCode))
                .map { list.name }
        }

    /** Takes the scrip out of the customer's watchlist [watchlistId] (the default one when null); the server's message. */
    fun deleteFromDefaultWatchlist(scrip: Scrip2, watchlistId: Int? = null): Observable<String> =
        watchlists.names().flatMap { lists ->
            val list = lists.firstOrNull { it.id == watchlistId } ?: lists.firstOrNull { it.isDefault } ?: lists.first { it.isEditable }
            watchlists.deleteScrip(list.id, ScripInfoReArrange(0, scrip.scripCode, scrip.exchangeCode, scrip.symbol, "", 0))
        }

    /** What the quote page shows of the scrip: its name and the tabs its company trades in. */
    fun quote(exchangeCode: Int, scripCode: Int): Observable<QuoteData> = api.quote(exchangeCode, scripCode)

    /** The company's name and the exchanges its shares trade on, with the scrip opened. */
    fun cash(exchangeCode: Int, scripCode: Int): Observable<Pair<QuoteHeader, Scrip2>> =
        api.cash(exchangeCode, scripCode).map { json ->
            val exchanges = json.getAsJsonArray("exchanges").map { it.asJsonObject }
                .map { ExchangeItem(Scrip2(it.get("exchangeCode").asInt, it.get("scripCode").asInt, it.get("symbol").asString)) }
            val opened = exchanges.map { it.scrip }.firstOrNull { it.exchangeCode == exchangeCode && it.scripCode == scripCode }
                ?: exchanges.first().scrip
            QuoteHeader(json.get("name").asString, exchanges) to opened
        }

    /** The exchanges and expiries the company's futures trade at, and the contract opened (the nearest one for a share). */
    fun futures(exchangeCode: Int, scripCode: Int): Observable<Pair<ExchangeList, QuoteDetailHolder>> =
        api.futures(exchangeCode, scripCode).map { json ->
            val exchanges = json.getAsJsonArray("exchanges").map { it.asJsonObject }.map { exchange ->
                val expiries = exchange.getAsJsonArray("expiries").map { it.asJsonObject }.map {
                    ExpiryItem(it.get("scripCode").asInt, it.get("symbol").asString, it.get("expiry").asString, null)
                }
                FutureExchangeItem(Exchange.getInstance(exchange.get("exchangeCode").asInt), expiries)
            }
            ExchangeList(json.get("title").asString, exchanges) to
                QuoteDetailHolder(json.getAsJsonObject("opened").toScrip(), json.get("summary").asString)
        }

    /**
     * The exchanges, expiries and strikes the company's options are listed at, the contract opened
     * (for a share or a future, the underlying's own kind) and the underlying's price.
     */
    fun options(exchangeCode: Int, scripCode: Int): Observable<OptionQuoteData> =
        api.options(exchangeCode, scripCode).flatMap { json ->
            val exchanges = json.getAsJsonArray("exchanges").map { it.asJsonObject }.map { exchange ->
                val expiries = exchange.getAsJsonArray("expiries").map { it.asJsonObject }.map { expiry ->
                    val strikes = expiry.getAsJsonArray("strikes").map { it.asJsonObject }.map {
                        StrikePriceItem(it.get("strikePrice").asDouble, it.scripOrNull("call"), it.scripOrNull("put"))
                    }
                    OptionExpiryItem(expiry.get("expiry").asString, strikes)
                }
                OptionExchangeItem(Exchange.getInstance(exchange.get("exchangeCode").asInt), expiries)
            }
            val picked = json.getAsJsonObject("selection")
            val selection = OptionQuoteData.Selection(
                picked.getAsJsonObject("scrip").toScrip(), Exchange.getInstance(picked.get("exchangeCode").asInt),
                picked.get("expiry").asString, FundamentalSection.valueOf(picked.get("optionType").asString),
                picked.get("strikePrice").asDouble
            )
            val underlying = json.getAsJsonObject("underlying").toScrip()
            api.spotScrip(underlying.exchangeCode, underlying.scripCode).map { spot ->
                OptionQuoteData(OptionQuoteData.Header(json.get("title").asString, exchanges), selection, spot.get("lastPrice").asDouble)
            }
        }

    /** The option chain of the scrip's options, one row a strike, with the underlying and its price. */
    fun optionChain(exchangeCode: Int, scripCode: Int): Observable<OptionChainUiModel> =
        api.optionChain(exchangeCode, scripCode).map { json ->
            val rows = json.getAsJsonArray("strikes").map { it.asJsonObject }.map {
                OptionChainData(StrikeLevel(it.get("strikePrice").asDouble), it.getAsJsonObject("call").toLeg(), it.getAsJsonObject("put").toLeg())
            }
            val underlying = json.getAsJsonObject("underlying")
            OptionChainUiModel(rows, underlying.toScrip(), underlying.get("lastPrice").asFloat)
        }

    private fun JsonObject.toLeg() = OptionLeg(toScrip(), get("lastPrice").asDouble, get("changePercent").asDouble)

    /** The series the bond trades in, with the one opened. */
    fun bonds(exchangeCode: Int, scripCode: Int): Observable<SeriesDetail> =
        api.bonds(exchangeCode, scripCode).map { json ->
            val series = json.getAsJsonArray("series").map { it.asJsonObject }.map { SeriesItem(it.get("label").asString, it.toScrip()) }
            val opened = series.firstOrNull { it.scripInfo.exchangeCode == exchangeCode && it.scripInfo.scripCode == scripCode } ?: series.first()
            SeriesDetail(json.get("name").asString, opened, series)
        }

    private fun JsonObject.toScrip() = Scrip2(get("exchangeCode").asInt, get("scripCode").asInt, get("symbol").asString)

    private fun JsonObject.scripOrNull(name: String) = get(name)?.takeIf { it.isJsonObject }?.asJsonObject?.toScrip()

    fun detail(scrip: Scrip2): Observable<QuoteDetail> = api.detail(scrip.exchangeCode, scrip.scripCode)

    /** The scrip's price line over the day. */
    fun trendLine(scrip: Scrip2): Observable<List<ChartPoint>> = api.trendLine(scrip.exchangeCode, scrip.scripCode)

    /** The scrips matching [text], with their prices. */
    fun search(text: String): Observable<List<PotDetailPresenter>> = api.search(text).map { rows -> rows.map { it.toSearchRow() } }

    /** The scrips the customer last opened from a search, newest first. */
    fun searchHistory(): Observable<List<PotDetailPresenter>> =
        api.searchHistory(userManager.clientCode()).map { rows -> rows.map { it.toSearchRow() } }

    fun addSearchHistory(exchangeCode: Int, scripCode: Int): Observable<List<PotDetailPresenter>> =
        api.addSearchHistory(userManager.clientCode(), exchangeCode, scripCode).map { rows -> rows.map { it.toSearchRow() } }

    /** Puts the scrip into the stock SIP cart; the scrip's symbol. */
    fun addToStockSip(scrip: Scrip2): Observable<String> =
        api.addToStockSip(userManager.clientCode(), scrip.body()).map { scrip.symbol }

    /** Takes the scrips out of the stock SIP cart; their symbols. */
    fun deleteFromStockSip(scrips: List<Scrip2>): Observable<String> =
        api.deleteFromStockSip(userManager.clientCode(), mapOf("scrips" to scrips.map { it.body() }))
            .map { scrips.joinToString { it.symbol } }

    private fun Scrip2.body() = mapOf("exchangeCode" to exchangeCode, "scripCode" to scripCode)

    private fun JsonObject.toSearchRow() = PotDetailPresenter(
        PotDetailPresenter.Details(
            Scrip2(get("exchangeCode").asInt, get("scripCode").asInt, get("symbol").asString),
            get("name").asString, get("lastPrice").asDouble, get("change").asDouble, get("changePercent").asDouble,
            get("isStockSIP")?.asBoolean ?: false
        )
    )
}
