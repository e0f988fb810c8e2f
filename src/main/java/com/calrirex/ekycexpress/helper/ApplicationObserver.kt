/*
 * Mirrors process start and stop into a shared flag and the listener; listener must be assigned
 * before the first ON_START or ON_STOP, or the lateinit access throws.
 */
package com.calrirex.ekycexpress.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import appstate.AppStateListener

class ApplicationObserver : LifecycleObserver {

    lateinit var listener: AppStateListener

    companion object {
        /**
         * Shared by every instance; true only between ON_START and ON_STOP.
         */
        var showUploadStatus = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        showUploadStatus = false
        listener.onAppBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        showUploadStatus = true
        listener.onAppForeground()
    }

}
