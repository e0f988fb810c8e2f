/*
 * Holds one activate-option row in a section, or nothing for a pro user. A tap on the row posts
 * ActivateClicked to the shared events subject, and proMode picks the detail text.
 */
package activateoption

import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import text.TextValue

/** The dashboard's invitation to activate option trading; it empties once the user has. */
class ActivateOptionManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>, private val proMode: Boolean) {

    private val section = Section()

    /**
     * Each call puts the row back, even after updateState(true) emptied it.
     */
    fun getSection(): Section {
        updateState(false)
        return section
    }

    fun updateState(isProUser: Boolean) {
        section.update(if (isProUser) emptyList() else listOf(
            DashboardRowItem(
                TextValue.fromRes(R.string.insta_activate_title),
                TextValue.fromRes(if (proMode) R.string.insta_activate_detail_pro else R.string.insta_activate_detail),
                onClick = { events.onNext(FreeOptionsPotDetailEvent.ActivateClicked()) }
            )
        ))
    }
}
