package gx

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import coachmarks.HomeSectionItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import util.ItemViewFactory

/** The grid's columns for the screen: two on a phone, one more for each further 180dp of width. */
fun spanCount(context: Context): Int = maxOf(2, context.resources.configuration.screenWidthDp / 180)

/** The adapter positions of a section's heading rows. */
fun createHeader(groupAdapter: GroupAdapter<*>, header: Group): IntRange = ItemViewFactory.measureGroup(groupAdapter, header)

/**
 * Where a coach mark's section stands on screen: from its first row at [position] (less
 * [defaultSpacing]) down past its heading rows and its first row of [spanCount] cards; null while
 * the section is not laid out.
 */
fun createItem(gridLayoutManager: GridLayoutManager, position: Int, header: IntRange, defaultSpacing: Int, spanCount: Int): HomeSectionItem? {
    val first = gridLayoutManager.findViewByPosition(position) ?: return null
    val rows = header.last + 1 until header.last + 1 + spanCount
    val bottom = (header + rows).mapNotNull { gridLayoutManager.findViewByPosition(it) }.maxOfOrNull { screenY(it) + it.height } ?: (screenY(first) + first.height)
    return HomeSectionItem(screenY(first) - defaultSpacing, bottom, first.rootView.height - bottom, defaultSpacing)
}

private fun screenY(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[1]
