package streaming

import androidx.recyclerview.widget.LinearLayoutManager
import dz.BroadcastRequest

/** The live-price requests of a list's rows, for the rows on screen and around them. */
object RequestBuilder {

    fun build(layoutManager: LinearLayoutManager, requests: List<BroadcastRequest>): List<BroadcastRequest> =
        buildStreamingRequests(layoutManager, requests)
}
