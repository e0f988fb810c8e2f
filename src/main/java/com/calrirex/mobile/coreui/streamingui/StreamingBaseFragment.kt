package com.calrirex.mobile.coreui.streamingui

import androidx.annotation.UiThread
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import dz.BroadcastRequest
import streaming.CommodityResponse
import events.ScreenEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import wx.BroadcastHelper

open class StreamingBaseFragment: InvestorBaseFragment() {
    @javax.inject.Inject lateinit var broadcastHelper: BroadcastHelper

    /** The page's loads for its presenter: the first one and each refresh. */
    val streamingActive: PublishSubject<ScreenEvent> = PublishSubject.create()

    override fun syncRequests() {
        super.syncRequests()
        // The helper may not be assigned yet when a sync runs, so skip the resubscribe until it
        // is.
        if (this::broadcastHelper.isInitialized)
            broadcastHelper.resubscribe()
    }

    /** Stops the page's prices; pages that stream through their presenter also tell it to stop. */
    open fun stopBroadcast() {
        if (this::broadcastHelper.isInitialized) broadcastHelper.pause()
    }

    @UiThread
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>> {
        return broadcastHelper.getDataWithTimeout(timeout, unit)
    }

    @UiThread
    fun sendRequests(requestList: List<BroadcastRequest>) {
        broadcastHelper.sendRequests(requestList)
    }

    @UiThread
    fun unsubscribeAll() {
        broadcastHelper.unsubscribeAll()
    }

    /**
     * Subscriptions are dropped before the base teardown. If broadcastHelper was never assigned,
     * this call throws.
     */
    override fun onDestroyView() {
        unsubscribeAll()
        super.onDestroyView()
    }
}
