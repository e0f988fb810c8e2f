package e30

import com.xwray.groupie.Group
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dz.BroadcastRequest
import dz.QuoteKey
import homehelper.HeaderItem
import homehelper.TabsItem
import homemodel.HomeCard
import homemodel.HomeScrip
import streaming.CommodityResponse
import text.TextValue
import homemapper.HomeUiMapper

/**
 * One section of the older home: its heading (with an action such as "Edit" when [actionLabel] is
 * given, and a row of [tabs] when it has some, the selected one told by [index]) over its rows,
 * cards or scrips at their live prices. Showing new data replaces the rows in place.
 */
open class MarketTab(
    private val tabs: List<String> = emptyList(),
    private val onTab: (Int) -> Unit = {},
    private val actionLabel: String = "",
    private val action: (() -> Unit)? = null
) : Section() {

    /** The heading and tabs, which the coach marks point at. */
    val header = Section()

    private var title = ""
    private var selected = 0
    private var scripRows: List<Pair<HomeScrip, DashboardRowItem>> = emptyList()
    private var mapper: HomeUiMapper? = null

    init {
        setHeader(header)
    }

    /** The tab selected, 0 for the first. */
    fun index() = selected

    /** Shows [cards] under [title]; a tapped card calls [onCard]. */
    fun showCards(title: String, cards: List<HomeCard>, onCard: (HomeCard) -> Unit) {
        showRows(title, cards.map { card -> DashboardRowItem(TextValue.fromText(card.title), TextValue.fromText(card.subtitle)) { onCard(card) } })
    }

    /** Shows [scrips] under [title], each with its note where [notes] has one, at their last prices. */
    fun showScrips(title: String, scrips: List<HomeScrip>, mapper: HomeUiMapper, notes: List<String> = emptyList()) {
        this.mapper = mapper
        scripRows = scrips.mapIndexed { i, scrip ->
            scrip to DashboardRowItem(TextValue.fromText(scrip.symbol), TextValue.fromText(notes.getOrElse(i) { mapper.change(scrip) }), mapper.price(scrip.lastPrice))
        }
        showRows(title, scripRows.map { it.second })
    }

    /** Shows [rows] under [title]. */
    fun showRows(title: String, rows: List<Group>) {
        this.title = title
        renderHeader()
        update(rows)
    }

    /** The requests for the live prices of the scrips shown. */
    fun requests(): List<BroadcastRequest> = scripRows.map { it.first.request() }

    /** Puts a tick's price into the row of its scrip. */
    fun onTick(response: CommodityResponse) {
        scripRows.filter { (scrip, _) -> QuoteKey(scrip.exchangeCode, scrip.scripCode) == response.key }
            .forEach { (_, row) -> row.setValue(mapper?.price(response.quote.lastPrice).orEmpty()) }
    }

    private fun renderHeader() {
        val heading = HeaderItem(title, actionLabel, action)
        header.update(if (tabs.isEmpty()) listOf(heading) else listOf(heading, TabsItem(tabs, tabs[selected]) { _, position ->
            selected = position
            renderHeader()
            onTab(position)
        }))
    }
}
