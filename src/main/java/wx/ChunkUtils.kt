package wx

import androidx.recyclerview.widget.LinearLayoutManager

/** Picks the part of a long list that live prices are asked for: up to [size] items from the first one the list shows. */
object ChunkUtils {

    fun <T> chunk(layoutManager: LinearLayoutManager, items: List<T>, size: Int): List<T> {
        if (items.isEmpty()) return items
        val first = layoutManager.findFirstVisibleItemPosition().coerceIn(0, items.size - 1)
        return items.subList(first, minOf(first + size, items.size))
    }
}
