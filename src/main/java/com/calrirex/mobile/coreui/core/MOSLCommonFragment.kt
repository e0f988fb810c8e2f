package com.calrirex.mobile.coreui.core

import android.view.View
import fragmentevent.FragmentEvent
import io.reactivex.subjects.PublishSubject
import screen.ScreenNavigator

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
