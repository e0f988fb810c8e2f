package com.calrirex.mobile.coreui.streamingui

import androidx.annotation.UiThread
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import dz.BroadcastRequest
import es0.CommodityResponse
import ip0.o_2
import java.util.concurrent.TimeUnit
import wx.BroadcastHelper

open class NewStreamingBaseFragment: InvestorBaseFragment() {
    lateinit var broadcastHelper: BroadcastHelper

    override fun syncRequests() {
        super.syncRequests()
        // broadcastHelper is assigned from outside, so a sync can run before it exists. Without
        // this check the lateinit access would throw.
        if (this::broadcastHelper.isInitialized)
            broadcastHelper.resubscribe()
    }

    /**
     * Unlike syncRequests, these calls assume broadcastHelper is already set.
     */
    @UiThread
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): o_2<List<CommodityResponse>> {
        return broadcastHelper.getDataWithTimeout(timeout, unit)
    }

    @UiThread
    fun sendRequests(requestList: List<BroadcastRequest>) {
        broadcastHelper.sendRequests(requestList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
