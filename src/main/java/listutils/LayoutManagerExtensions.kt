package listutils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The entries of [items] (one a row, in row order) whose rows are on screen now; none while no
 * row is laid out.
 */
fun <T> LinearLayoutManager.getVisibleItems(items: List<T>): List<T> {
    val first = findFirstVisibleItemPosition()
    val last = findLastVisibleItemPosition()
    if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return emptyList()
    return items.subList(first.coerceAtMost(items.size), (last + 1).coerceAtMost(items.size))
}
