package wx

import dz.BroadcastRequest

/** The handler of a page that no pager holds: it drops the page's requests. */
object NoOpPageRequestHandler : PageRequestHandler {
    override fun setPageRequest(pageId: String, request: BroadcastRequest) = Unit
    override fun setPageRequests(pageId: String, requestList: List<BroadcastRequest>) = Unit
    override fun cancelAllRequests(pageId: String) = Unit
    override fun clearPageRequests(pageId: String) = Unit
}
