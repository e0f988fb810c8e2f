package keyindices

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
import indicesmodel.KeyIndicesData
import io.reactivex.Observer
import streaming.CommodityResponse

/** The key indices the user chose, with live prices; "Edit" opens the sheet to choose them. */
class KeyIndicesManager(mapper: HomeUiMapper, private val events: Observer<HomeEvent>, context: Context) {

    private var model = KeyIndicesData()
    private val rows = ScripRowsSection(mapper, events).apply {
        setHeader(HeaderItem(context.getString(R.string.home_key_indices), context.getString(R.string.home_edit)) {
            emitAction(events, HomeAction.EditKeyIndices)
        })
    }

    fun bind(data: KeyIndicesData): Section {
        model = data
        rows.show(data.chosen)
        return rows
    }

    /** The indices shown, with their live prices, and those that may be chosen. */
    fun currentModel(): KeyIndicesData = model.copy(chosen = rows.scrips())

    fun subscriptionSymbols(): List<BroadcastRequest> = rows.requests()

    fun onStreamUpdate(response: CommodityResponse) = rows.onStreamUpdate(response)
}
