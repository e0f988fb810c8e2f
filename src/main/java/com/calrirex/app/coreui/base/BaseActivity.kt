package com.calrirex.app.coreui.base

import androidx.annotation.CallSuper
import transition.FragmentTransitionHelper

abstract class BaseActivity : LeanBaseActivity() {

    fun fragTransitionHelper() = fragTransitionHelper

    private val fragTransitionHelper = FragmentTransitionHelper()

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
