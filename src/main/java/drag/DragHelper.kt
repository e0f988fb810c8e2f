package drag

import android.content.Context
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import events.ScripRearrangeEvent
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import rearrange.ScripItem

/**
 * Moves a list's rows as they are dragged: the shared [items] list and the adapter's first section
 * follow each step, and [onDropped] is told where the row was dropped.
 */
open class DragHelper(
    private val items: MutableList<out Item<*>>,
    private val groupAdapter: GroupAdapter<*>,
    private val context: Context,
    private val onDropped: (from: Int, to: Int) -> Unit
) {
    /** The rearrange list's rows; a drop is a [ScripRearrangeEvent.Reorder]. */
    constructor(
        items: MutableList<ScripItem>,
        groupAdapter: GroupAdapter<*>,
        context: Context,
        events: PublishSubject<ScripRearrangeEvent>
    ) : this(items, groupAdapter, context, { from: Int, to: Int -> events.onNext(ScripRearrangeEvent.Reorder(from, to)) })

    /** The row last moved to, where the list scrolls back to when it is rebuilt. */
    var scrollPosition = 0
        private set

    private var dragFrom = -1

    open fun onMove(from: Int, to: Int): Boolean {
        if (from !in items.indices || to !in items.indices) return false
        if (dragFrom == -1) dragFrom = from
        Collections.swap(items, from, to)
        (groupAdapter.getTopLevelGroup(0) as? Section)?.update(items)
        scrollPosition = to
        return true
    }

    open fun onDrop() {
        if (dragFrom != -1 && dragFrom != scrollPosition) onDropped(dragFrom, scrollPosition)
        dragFrom = -1
    }
}
