package streaming

import androidx.recyclerview.widget.LinearLayoutManager
import dz.BroadcastRequest

/**
 * The live-price requests of a list's rows: all of them for a short list, else the rows on screen
 * and a screenful either side, at most [MAX_REQUESTS].
 */
fun buildStreamingRequests(layoutManager: LinearLayoutManager, keys: List<BroadcastRequest>): List<BroadcastRequest> {
    if (keys.size <= MAX_REQUESTS) return keys.distinct()
    val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
    val last = layoutManager.findLastVisibleItemPosition().coerceAtLeast(first)
    val margin = last - first + 1
    val from = (first - margin).coerceAtLeast(0)
    val to = (last + margin).coerceAtMost(keys.size - 1)
    return keys.subList(from, to + 1).distinct().take(MAX_REQUESTS)
}

private const val MAX_REQUESTS = 50
