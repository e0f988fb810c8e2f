package researchideas

import android.content.Context
import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dz.BroadcastRequest
import homehelper.HeaderItem
import homehelper.HomeEvent
import homehelper.ScripRowsSection
import homehelper.TabsItem
import homemapper.HomeUiMapper
import homemodel.ResearchIdeasData
import io.reactivex.Observer
import java.util.Locale
import streaming.CommodityResponse

/**
 * The research ideas: tabs by horizon and the ideas of the chosen one, each with its call and
 * target, with live prices. A tab that the server answered with ideas of every horizon ("All")
 * shows them all.
 */
class ResearchIdeasManager(private val events: Observer<HomeEvent>, mapper: HomeUiMapper, context: Context) {

    private var selected = TABS.first()
    private val tabs = Section()
    private val rows = ScripRowsSection(mapper, events)
    private val section = Section().apply {
        setHeader(HeaderItem(context.getString(R.string.home_research_ideas)))
        add(tabs)
        add(rows)
    }

    fun bind(data: ResearchIdeasData): Section {
        val ideas = if (selected == "All") data.ideas else data.ideas.filter { it.tab == selected }
        tabs.update(listOf(TabsItem(TABS, selected) { tab, _ ->
            selected = tab
            events.onNext(HomeEvent.ResearchTab(tab))
        }))
        rows.show(ideas.map { it.scrip }, ideas.map { String.format(Locale.US, "%s · target %.2f", it.call, it.target) })
        return section
    }

    /** Asks for the ideas again. */
    fun refresh() = events.onNext(HomeEvent.FetchAdvice)

    fun subscriptionSymbols(): List<BroadcastRequest> = rows.requests()

    fun onStreamUpdate(response: CommodityResponse) = rows.onStreamUpdate(response)

    private companion object {
        val TABS = listOf("All", "Intraday", "Short Term", "Long Term")
    }
}
