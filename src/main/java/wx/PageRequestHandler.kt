package wx

import dz.BroadcastRequest

/**
 * A pager that sends its pages' price requests, each page known by its id, while that page is shown.
 */
interface PageRequestHandler {
    fun setPageRequest(pageId: String, request: BroadcastRequest)
    fun setPageRequests(pageId: String, requestList: List<BroadcastRequest>)
    fun cancelAllRequests(pageId: String)
    fun clearPageRequests(pageId: String)
}
