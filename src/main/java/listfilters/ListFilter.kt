package listfilters

import dz.BroadcastRequest

/** Narrows a list's live-price requests. */
object ListFilter {
    /** The [requests] once each, without [subscribed], which is asked for on its own. */
    fun filter(requests: List<BroadcastRequest>, subscribed: BroadcastRequest): List<BroadcastRequest> =
        requests.distinct().filter { it != subscribed }
}
