package com.calrirex.mobile.coreui.streamingui

import androidx.annotation.UiThread
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import dz.BroadcastRequest
import streaming.CommodityResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import wx.BroadcastHelper

open class NewStreamingBaseFragment: InvestorBaseFragment() {
    @javax.inject.Inject lateinit var broadcastHelper: BroadcastHelper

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
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>> {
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
