/*
 * Keeps one list section of pot-category rows under a fixed title and refreshes it in place.
 * buildSection fills it with nothing marked and hands it out. Later updateState calls rebuild its
 * rows and can mark one symbol, and each row's tap posts the category and its position to the
 * shared events subject.
 */
package freeoption

import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import potdata.FreeOptionData
import potdata.PotDetailsModel
import text.TextValue

/** The pot categories: one chip a underlying, the selected one marked. */
class FreeOptionManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val section = Section()
    private var symbols: List<String> = emptyList()

    fun buildSection(categories: PotDetailsModel.Categories): Section {
        updateState(categories.data, "", false)
        return section
    }

    /** Shows [data]'s categories; with [preSelect] the one of [selectedSymbol] is marked. */
    fun updateState(data: FreeOptionData, selectedSymbol: String, preSelect: Boolean) {
        symbols = data.list.map { it.symbol }
        section.setHeader(DashboardRowItem(TextValue.fromRes(R.string.insta_pots_title), null))
        // With symbols NIFTY and BANKNIFTY, selectedSymbol BANKNIFTY and preSelect true, only the
        // second row gets the tick.
        section.update(data.list.mapIndexed { position, category ->
            val selected = preSelect && category.symbol == selectedSymbol
            DashboardRowItem(TextValue.fromText(category.name), TextValue.fromText(category.symbol),
                value = if (selected) "✓" else "", spanSize = 1,
                onClick = { events.onNext(FreeOptionsPotDetailEvent.FreeOptionClicked(category, position)) })
        })
    }

    fun getItems(): List<String> = symbols
}
