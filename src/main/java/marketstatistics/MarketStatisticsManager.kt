package marketstatistics

import analytics.CleverTapLogger
import android.content.Context
import android.content.SharedPreferences
import com.calrirex.mobile.R
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import dz.BroadcastRequest
import homehelper.CardItem
import homehelper.HeaderItem
import homehelper.HomeEvent
import homehelper.ScripRowsSection
import homehelper.TabsItem
import homemapper.HomeUiMapper
import homemodel.HomeCard
import homemodel.MarketStatisticsResponse
import io.reactivex.Observer
import java.util.Locale
import streaming.CommodityResponse

/**
 * The market statistics: a tab for each mover measure and one for the FII/DII flows. The chosen
 * tab is kept (preference "Top Gainer"), the home asks the server for its list and the list
 * scrolls to this section; movers show with live prices, flows a card a day.
 */
class MarketStatisticsManager(
    private val events: Observer<HomeEvent>,
    mapper: HomeUiMapper,
    context: Context,
    private val preferences: SharedPreferences,
    private val scrollAction: () -> Unit,
    private val logger: CleverTapLogger
) {
    private var selected = preferences.getString(KEY_TAB, TABS.first()) ?: TABS.first()
    private val tabs = Section()
    private val rows = ScripRowsSection(mapper, events)
    private val flows = Section()
    private val section = Section().apply {
        setHeader(HeaderItem(context.getString(R.string.home_market_statistics)))
        add(tabs)
        add(rows)
        add(flows)
    }

    fun section(): Group = section

    /** Shows the flows when [data] has them, else its movers. */
    fun bind(data: MarketStatisticsResponse): Section {
        showTabs()
        val fiiDii = data.fiiDii
        if (fiiDii != null) {
            rows.show(emptyList())
            flows.update(fiiDii.map {
                CardItem(HomeCard(it.date, String.format(Locale.US, "FII %+,.2f Cr · DII %+,.2f Cr", it.fiiNet, it.diiNet), ""), events)
            })
        } else {
            flows.update(emptyList())
            rows.show(data.movers.orEmpty())
        }
        return section
    }

    /**
     * Shows the movers of [data]; unless [keepTab], the tab of its measure becomes the chosen one.
     */
    fun update(data: MarketStatisticsResponse, keepTab: Boolean) {
        if (!keepTab) TABS.firstOrNull { MOVER_TYPES[it] == data.moverType }?.let { selected = it }
        bind(data)
    }

    /** Asks for the chosen tab's list again. */
    fun refresh() = select(selected, TABS.indexOf(selected))

    fun subscriptionSymbols(): List<BroadcastRequest> = rows.requests()

    fun onStreamUpdate(response: CommodityResponse) = rows.onStreamUpdate(response)

    private fun showTabs() = tabs.update(listOf(TabsItem(TABS, selected, ::select)))

    private fun select(tab: String, position: Int) {
        selected = tab
        preferences.edit().putString(KEY_TAB, tab).apply()
        events.onNext(HomeEvent.ChipSelected(tab, position))
        events.onNext(if ("FII" in tab || "DII" in tab) HomeEvent.FiiDiiTab(tab) else HomeEvent.MarketMoversTab(tab, 1))
        logger.logEvent("MarketStatistics", mapOf("tab" to tab))
        showTabs()
        scrollAction()
    }

    private companion object {
        const val KEY_TAB = "Top Gainer"
        val MOVER_TYPES = linkedMapOf(
            "Top Gainers" to "Gainers", "Top Losers" to "Losers", "Most Active Volume" to "ActiveByVolume",
            "Most Active Value" to "ActiveByValue", "52 Week High" to "YearHigh", "52 Week Low" to "YearLow",
            "Only Buyers" to "OnlyBuyers", "Only Sellers" to "OnlySellers", "Bulk Deals" to "BulkDeal",
            "Block Deals" to "BlockDeal"
        )
        val TABS = MOVER_TYPES.keys.toList() + "FII/DII"
    }
}
