package recycler

import androidx.recyclerview.widget.LinearLayoutManager

/** The entries of [items] at the positions the list shows now (none before it has laid out). */
fun <T> LinearLayoutManager.visibleItems(items: List<T>): List<T> {
    val first = findFirstVisibleItemPosition()
    val last = findLastVisibleItemPosition()
    if (first < 0 || last < first) return emptyList()
    return items.subList(first.coerceAtMost(items.size), (last + 1).coerceAtMost(items.size))
}
