package mfdashboard

import android.os.Bundle
import com.xwray.groupie.Item
import model.CalculatorData

/** What the mutual-fund dashboard's sections tell its presenter. */
sealed class UiEvent {

    /** Load the dashboard again (the retry of a failed load). */
    object RefreshRequested : UiEvent()

    object ProfileClicked : UiEvent()

    object NotificationClicked : UiEvent()

    /** Show the dashboard's coach marks again. */
    object CoachMarkClicked : UiEvent()

    /** Calculate the returns for [input]. */
    class SubmitClicked(val input: CalculatorData) : UiEvent()

    /** A section's entry was picked: open [pageId] with [args]. */
    class SectionSelected(val pageId: String, val args: Bundle = Bundle()) : UiEvent()

    /** [items] changed and are to be drawn again. */
    class ItemsUpdate(val items: List<Item<*>>) : UiEvent()
}
