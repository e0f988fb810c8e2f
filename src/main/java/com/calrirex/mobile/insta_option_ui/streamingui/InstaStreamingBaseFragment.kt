package com.calrirex.mobile.insta_option_ui.streamingui

import broadcast.BroadcastRequest
import broadcast.QuoteKey
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import commodity.CommodityResponse
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import streaming.BroadcastHelper

open class InstaStreamingBaseFragment : InstaBaseFragment() {
    @Inject
    lateinit var broadcastHelper: BroadcastHelper

    override fun releaseResources() {
        super.releaseResources()
        // broadcastHelper is injected, so the check covers a release before injection, which would
        // otherwise throw UninitializedPropertyAccessException.
        if (::broadcastHelper.isInitialized) broadcastHelper.dispose()
    }

    /**
     * All broadcast calls delegate to the injected helper and need injection to have happened
     * first.
     */
    fun getBroadcastUpdates(
        timeout: Long,
        unit: TimeUnit
    ): Observable<List<CommodityResponse>> = broadcastHelper.getUpdates(timeout, unit)

    fun startBroadcast(request: BroadcastRequest): QuoteKey = broadcastHelper.start(request)

    fun sendRequests(requestList: List<BroadcastRequest>) = broadcastHelper.send(requestList)

    fun stopBroadcast() = broadcastHelper.stop()


}
