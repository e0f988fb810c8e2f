package util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import coachmarks.HomeSectionItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter

/** Measures where a list's sections stand on screen, for the coach marks that point at them. */
object ItemViewFactory {

    /** The space a coach mark keeps from its section: 24dp. */
    fun topOffset(context: Context): Int = (24 * context.resources.displayMetrics.density).toInt()

    /** The adapter positions [group]'s rows take in [adapter]. */
    fun measureGroup(adapter: GroupAdapter<*>, group: Group): IntRange {
        val first = adapter.getAdapterPosition(group)
        return first until first + group.getItemCount()
    }

    /**
     * The section whose header is at [position] and whose rows are [rows], as it stands below the
     * status bar; null while the header is not laid out.
     */
    fun buildCoachMark(layoutManager: GridLayoutManager, position: Int, rows: IntRange, root: View, offset: Int): HomeSectionItem? {
        val header = layoutManager.findViewByPosition(position) ?: return null
        val top = screenY(header) - offset
        val bottom = rows.mapNotNull { layoutManager.findViewByPosition(it) }
            .maxOfOrNull { screenY(it) + it.height } ?: (screenY(header) + header.height)
        return HomeSectionItem(top, bottom, root.height - bottom, offset)
    }

    private fun screenY(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[1]
}
