/*
 * Turns the edu items into one dashboard row each, title over text, and each row emits
 * OptionEduClicked with its item when tapped.
 */
package optionedu

import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import potdata.PotDetailsModel
import text.TextValue

/** The dashboard's learning cards about options. */
class OptionEduManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val section = Section()

    fun buildSection(items: List<PotDetailsModel.EduItem>): Section {
        // The list replaces the section's rows, so an empty list leaves the section empty.
        section.update(items.map { item ->
            DashboardRowItem(TextValue.fromText(item.title), TextValue.fromText(item.text),
                onClick = { events.onNext(FreeOptionsPotDetailEvent.OptionEduClicked(item)) })
        })
        return section
    }
}
