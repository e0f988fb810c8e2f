/*
 * A pager page that hands its price requests to its host pager under its own toString() id, so the
 * host sends them only while this page is shown, and also subscribes them on its own broadcaster.
 * The host handler is found on attach; before that, or when the parent fragment is not a
 * PageRequestHandler, calls go to a no-op handler.
 */
package com.calrirex.mobile.coreui.streamingui

import android.content.Context
import cs0.Broadcaster
import dz.BroadcastRequest
import dz.QuoteKey
import streaming.CommodityResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import wx.NoOpPageRequestHandler
import wx.PageRequestHandler
import wx.filter

open class StreamingPagerItemFragment: PagerItemBaseFragment() {
    private var requestList: List<BroadcastRequest>? = null
    private var request: BroadcastRequest? = null
    @javax.inject.Inject lateinit var broadcaster: Broadcaster
    private var parentListener: PageRequestHandler = NoOpPageRequestHandler

    /** The feed this page reads; a page shown inside another streaming page may read its host's. */
    open fun provideBroadcaster(): Broadcaster = broadcaster

    /** The feed this page's inner pages read. */
    fun childBroadcaster(): Broadcaster = provideBroadcaster()

    fun getParentListener(): PageRequestHandler {
        return parentListener
    }

    /**
     * Reads the injected broadcaster directly, not provideBroadcaster(), and delivers matching
     * ticks on the main thread.
     */
    fun filteredStream(predicate: Predicate<CommodityResponse>): Observable<CommodityResponse> {
        return broadcaster.filter(predicate).observeOn(AndroidSchedulers.mainThread())
    }

    open fun findParentListener(): PageRequestHandler {
        return parentFragment as? PageRequestHandler ?: NoOpPageRequestHandler
    }

    fun submitRequest(request: BroadcastRequest): QuoteKey {
        this.request = request
        parentListener.setPageRequest(toString(), request)
        return broadcaster.subscribeRequest(request)
    }

    /**
     * Stored as a one-item request list, not as the single request, so the host's
     * cancelAllRequests does not cancel it.
     */
    fun submitBatchRequest(request: BroadcastRequest): QuoteKey {
        setRequestList(listOf(request))
        return broadcaster.subscribeRequest(request)
    }

    fun setRequestList(requestList: List<BroadcastRequest>) {
        this.requestList = requestList
        parentListener.setPageRequests(toString(), requestList)
    }

    fun clearPageRequests() {
        parentListener.cancelAllRequests(toString())
    }

    fun removePageRequests() {
        parentListener.clearPageRequests(toString())
    }

    /**
     * Registers the remembered list and single request again with the host, which sends each one
     * only if this page is current.
     */
    override fun syncRequests() {
        super.syncRequests()
        requestList?.also {
            parentListener.setPageRequests(toString(), it)
        }
        request?.also {
            parentListener.setPageRequest(toString(), it)
        }
    }

    override fun onAttach(context: Context) {
        parentListener = findParentListener()
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Drops only the host's request list; the single request stays stored in the host until
        // clearPageRequests runs.
        removePageRequests()
        super.onDestroyView()
    }
}
