package com.calrirex.mobile.watchlist.streaming

import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import requests.BroadcastRequest
import market.CommodityResponse
import ip0.o_2
import broadcast.BroadcastHelper
import java.util.concurrent.TimeUnit

open class StreamingCommonFragment : MOSLCommonFragment() {

    lateinit var broadcastHelper: BroadcastHelper

    override fun onScreenResumed() {
        super.onScreenResumed()
        if (this::broadcastHelper.isInitialized)
            broadcastHelper.start()
    }

    fun fetchBroadcasts(debounce: Long, unit: TimeUnit): o_2<List<CommodityResponse>> {
        return broadcastHelper.fetch(debounce, unit)
    }

    fun sendRequests(requestList: List<BroadcastRequest>) {
        broadcastHelper.send(requestList)
    }
}
