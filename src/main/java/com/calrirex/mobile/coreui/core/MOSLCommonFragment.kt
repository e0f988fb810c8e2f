package com.calrirex.mobile.coreui.core

import android.view.View
import analytics.AnalyticsEvents
import fragmentevent.FragmentEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import screen.ScreenNavigator
import sectionevent.SectionEvent

open class MOSLCommonFragment : InvestorBaseFragment() {
    /**
     * This must be assigned before first use, or reading it throws.
     */
    lateinit var screenNavigator: ScreenNavigator

    /** The page's lifecycle, as the page tells it. */
    val fragmentEvents: PublishSubject<FragmentEvent> = PublishSubject.create()

    override fun initViews() {
        super.initViews()
    }

    /** What the page tells its list sections: a load, or a section's retry. */
    val sectionEvents: PublishSubject<SectionEvent> = PublishSubject.create()

    /** The page's analytics events, under the names some pages report them by. */
    val screenEvents: PublishSubject<AnalyticsEvents> get() = analyticsEvents

    val analyticsSubject: PublishSubject<AnalyticsEvents> get() = analyticsEvents

    /** The subscriptions the page holds until its view goes. */
    val disposable: CompositeDisposable get() = disposables

    /** Tells the user [message] in the page's message dialog. */
    open fun showError(message: String) = showMessage(message)

    /** Called each time the page shows again (it resumes). */
    open fun onScreenVisible() {}

    override fun onResume() {
        super.onResume()
        onScreenVisible()
    }

    /** Shows the page afresh, as after a change of the app's language: the host is made again. */
    fun refreshScreen(view: View?) {
        activity?.recreate()
    }
}
