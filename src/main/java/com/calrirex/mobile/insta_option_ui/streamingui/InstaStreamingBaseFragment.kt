/*
 * Base for fragments that stream quotes through an injected BroadcastHelper: subclasses send
 * BroadcastRequests, read buffered CommodityResponse lists with a timeout, and stop all
 * subscriptions, and releaseResources unsubscribes everything when the fragment lets go of its
 * resources.
 */
package com.calrirex.mobile.insta_option_ui.streamingui

import dz.BroadcastRequest
import dz.QuoteKey
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import streaming.CommodityResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import wx.BroadcastHelper

abstract class InstaStreamingBaseFragment : InstaBaseFragment() {
    @Inject
    lateinit var broadcastHelper: BroadcastHelper

    override fun releaseResources() {
        super.releaseResources()
        // The check skips the call when injection never set the field, where reading it would
        // throw.
        if (::broadcastHelper.isInitialized) broadcastHelper.unsubscribeAll()
    }

    fun onBufferedStreamReceived(
        timeout: Long,
        unit: TimeUnit
    ): Observable<List<CommodityResponse>> = broadcastHelper.getDataWithTimeout(timeout, unit)

    fun startBroadcast(request: BroadcastRequest): QuoteKey = request.key.also { broadcastHelper.sendRequests(listOf(request)) }

    fun sendRequests(requestList: List<BroadcastRequest>) = broadcastHelper.sendRequests(requestList)

    fun stopBroadcast() = broadcastHelper.unsubscribeAll()


}
