package com.calrirex.app.coreui.base

import androidx.annotation.CallSuper
import transition.FragmentTransitionHelper

abstract class BaseActivity : LeanBaseActivity() {

    fun fragTransitionHelper() = fragTransitionHelper

    /**
     * Must be assigned before onPause or onPostResume runs, or the access throws.
     */
    private lateinit var fragTransitionHelper: FragmentTransitionHelper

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
