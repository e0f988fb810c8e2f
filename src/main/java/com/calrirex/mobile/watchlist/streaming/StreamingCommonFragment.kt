/*
 * Base fragment that hands streaming broadcast work to an injected BroadcastHelper: it
 * resubscribes the helper on every resume and forwards request lists and timed data fetches to it.
 */
package com.calrirex.mobile.watchlist.streaming

import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import dz.BroadcastRequest
import streaming.CommodityResponse
import io.reactivex.Observable
import wx.BroadcastHelper
import java.util.concurrent.TimeUnit

open class StreamingCommonFragment : MOSLCommonFragment() {

    @javax.inject.Inject lateinit var broadcastHelper: BroadcastHelper

    override fun onResume() {
        super.onResume()
        // Injection may not have run yet on resume; this check avoids the lateinit access
        // exception, while the two methods below assume the helper is already set.
        if (this::broadcastHelper.isInitialized)
            broadcastHelper.resubscribe()
    }

    fun fetchBroadcasts(debounce: Long, unit: TimeUnit): Observable<List<CommodityResponse>> {
        return broadcastHelper.getDataWithTimeout(debounce, unit)
    }

    fun sendRequests(requestList: List<BroadcastRequest>) {
        broadcastHelper.sendRequests(requestList)
    }
}
