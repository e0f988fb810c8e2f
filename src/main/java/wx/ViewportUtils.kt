package wx

import androidx.recyclerview.widget.LinearLayoutManager

/** Which of a list's rows are near what the list shows. */
object ViewportUtils {

    /**
     * At most [cap] of [items], from the first row the list shows on (from the top while the list
     * has laid out nothing yet).
     */
    fun <T> visibleItems(layoutManager: LinearLayoutManager, items: List<T>, cap: Int): List<T> =
        items.drop(layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)).take(cap)
}
