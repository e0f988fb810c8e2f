package com.calrirex.mobile.coreui.streamingui

import android.view.View
import android.widget.Toast
import androidx.annotation.UiThread
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import dz.BroadcastRequest
import streaming.CommodityResponse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import streaming.StreamingCommand
import java.util.concurrent.TimeUnit
import wx.BroadcastHelper

open class NewStreamingBaseFragment: InvestorBaseFragment() {
    @javax.inject.Inject lateinit var broadcastHelper: BroadcastHelper

    /** The page's commands to its price feed: each one sends the page's requests again. */
    val navEventSubject: PublishSubject<StreamingCommand> = PublishSubject.create()

    /** A list's retry button: asks the feed for the page's prices again. */
    val clickListener = View.OnClickListener { navEventSubject.onNext(StreamingCommand.Reconnect) }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(navEventSubject.subscribe { syncRequests() })
    }

    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /** Stops the page's prices while it is out of sight; they are asked again when it resumes. */
    open fun stopBroadcast() {
        if (this::broadcastHelper.isInitialized) broadcastHelper.pause()
    }

    override fun onStop() {
        stopBroadcast()
        super.onStop()
    }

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
