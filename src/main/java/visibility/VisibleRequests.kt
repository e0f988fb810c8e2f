package visibility

import androidx.recyclerview.widget.LinearLayoutManager

/** The live-price requests of the rows a list shows now. */
object VisibleRequests {

    fun <T> compute(layoutManager: LinearLayoutManager, requests: List<T>): List<T> {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < 0) return requests
        return requests.filterIndexed { index, _ -> index in first..last }
    }
}
