/*
 * Holds each page's price requests, keyed by the page fragment's toString() text, and sends them
 * through the broadcaster only for the page the pager shows. Pages register one single request and
 * one request list each through the PageRequestHandler calls, and selecting a page sends both of
 * its stored sets.
 */
package com.calrirex.mobile.coreui.streamingui

import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import cs0.Broadcaster
import dz.BroadcastRequest
import wx.PageRequestHandler

abstract class StreamingPagerBaseFragment: InvestorPagerBaseFragment(), PageRequestHandler {
    private val pageRequestLists: MutableMap<String, List<BroadcastRequest>> = mutableMapOf()
    private val pageRequests: MutableMap<String, BroadcastRequest> = mutableMapOf()
    @javax.inject.Inject lateinit var broadcaster: Broadcaster

    /**
     * Null when there is no adapter type, so the checks in onPageActivated and
     * onPageRequestsChanged then send nothing.
     */
    fun getCurrentPageId(): String? {
        val pagerAdapterType = getPagerAdapterType()
        if(pagerAdapterType != null)
            return pagerAdapterType.getFragment(getCustomView().first.	currentItem)?.toString()
        return null
    }

    fun onPageActivated(pageId: String) {
        if(getCurrentPageId() == pageId) {
            sendPageRequest(pageId)
        }
    }

    /**
     * Sends without checking the current page; callers make that check.
     */
    fun sendPageRequest(pageId: String) {
        pageRequests[pageId]?.also {
            broadcaster.sendRequest(it)
        }
    }

    override fun onPageSelected(i: Int) {
        super.onPageSelected(i)
        onPageShown(i)
    }

    fun onPageShown(i: Int) {
        val pagerAdapterType = getPagerAdapterType()
        val fragment = if(pagerAdapterType != null) pagerAdapterType.getFragment(i) else null
        // Only streaming page fragments get their stored requests sent, the list before the single
        // request.
        if (fragment is StreamingPagerItemFragment) {
            val pageId = fragment.toString()
            sendPageRequests(pageId)
            sendPageRequest(pageId)
        }
    }

    override fun setPageRequest(pageId: String, request: BroadcastRequest) {
        // Replaces any earlier request for the page without cancelling it.
        pageRequests[pageId] = request
        onPageActivated(pageId)
    }

    override fun setPageRequests(pageId: String, requestList: List<BroadcastRequest>) {
        pageRequestLists[pageId] = requestList
        onPageRequestsChanged(pageId)
    }

    override fun cancelAllRequests(pageId: String) {
        pageRequests[pageId]?.also {
            broadcaster.cancelRequest(it)
        }
        // The page's request list stays stored; only clearPageRequests drops it, and that sends no
        // cancel.
        pageRequests.remove(pageId)
    }

    override fun clearPageRequests(pageId: String) {
        pageRequestLists.remove(pageId)
    }

    fun onPageRequestsChanged(pageId: String) {
        if(getCurrentPageId() == pageId) {
            sendPageRequests(pageId)
        }
    }

    fun sendPageRequests(pageId: String) {
        pageRequestLists[pageId]?.also {
            broadcaster.sendRequests(it)
        }
    }
}
