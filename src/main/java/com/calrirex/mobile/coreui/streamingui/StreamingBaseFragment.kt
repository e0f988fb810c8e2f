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

    /** Asks for these scrips' prices in place of those asked for before. */
    @UiThread
    @JvmName("sendRequestList")
    fun List<BroadcastRequest>.sendRequests() = sendRequests(this)

    /**
     * The ticks of the requested scrips, gathered for [timeout] and handed on as one list on the
     * main thread, for pages written against RxJava 3.
     */
    fun onBufferedStreamReceived(timeout: Long, unit: TimeUnit): io.reactivex.rxjava3.core.Observable<List<CommodityResponse>> =
        io.reactivex.rxjava3.core.Observable.create { emitter ->
            val subscription = getDataWithTimeout(timeout, unit).subscribe(emitter::onNext, emitter::onError)
            emitter.setCancellable { subscription.dispose() }
        }

    /** The RxJava 3 subscriptions of the page's view, ended with it. */
    val disposableTracker = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /** A list's retry: the page loads again ([streamingActive] gets a refresh). */
    val retryClickListener: () -> Unit = { streamingActive.onNext(ScreenEvent.Refresh) }

    /** The page's analytics events. */
    val analyticsSubject get() = analyticsEvents

    /** The page's layout, under the name some pages give it. */
    open fun getLayoutRes(): Int = 0

    override fun getLayoutId(): Int = getLayoutRes()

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
        disposableTracker.clear()
        super.onDestroyView()
    }
}
