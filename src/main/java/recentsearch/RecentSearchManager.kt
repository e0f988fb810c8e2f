/*
 * Keeps one section of recently searched scrips for the home page. bind fills it from the list
 * given and returns that same section. The request and stream calls pass through to it, so live
 * prices reach its rows.
 */
package recentsearch

import android.content.Context
import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dz.BroadcastRequest
import homehelper.HeaderItem
import homehelper.HomeAction
import homehelper.HomeEvent
import homehelper.ScripRowsSection
import homehelper.emitAction
import homemapper.HomeUiMapper
import homemodel.ScripList
import io.reactivex.Observer
import streaming.CommodityResponse

/** The scrips the user searched last, with live prices; "Search" opens the search page. */
class RecentSearchManager(private val events: Observer<HomeEvent>, mapper: HomeUiMapper, context: Context) {

    private val rows = ScripRowsSection(mapper, events).apply {
        // The header's Search action sends OpenSearch through the same events observer the rows
        // use.
        setHeader(HeaderItem(context.getString(R.string.home_recent_searches), context.getString(R.string.home_search)) {
            emitAction(events, HomeAction.OpenSearch)
        })
    }

    fun bind(data: ScripList): Section {
        rows.show(data.scrips)
        return rows
    }

    fun subscriptionSymbols(): List<BroadcastRequest> = rows.requests()

    fun onStreamUpdate(response: CommodityResponse) = rows.onStreamUpdate(response)
}
