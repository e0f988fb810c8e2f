package com.calrirex.app.coreui.base

import androidx.annotation.CallSuper
import navigation.FragmentController
import transition.FragmentTransitionHelper

abstract class BaseActivity : LeanBaseActivity() {

    fun fragTransitionHelper() = fragTransitionHelper

    private val fragTransitionHelper = FragmentTransitionHelper()

    /** The frame that holds the activity's pages. */
    open fun containerId(): Int = android.R.id.content

    /** Opens pages by their ids in [containerId]. */
    fun fragmentController() = FragmentController(this, containerId(), fragTransitionHelper)

    /** Shows the activity's loading indicator; one with none shows nothing. */
    open fun showLoader() {}

    open fun hideLoader() {}

    @CallSuper
    override fun onPause() {
        super.onPause()
        fragTransitionHelper.pause()
    }

    @CallSuper
    override fun onPostResume() {
        super.onPostResume()
        fragTransitionHelper.resume()
    }

}
