/*
 * Listens for the start and stop events of whatever lifecycle it is registered with, keeping a
 * static foreground flag in step and passing each change on to the login repository.
 */
package com.calrirex.mobile.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import login.LoginRepository

class ApplicationObserver(private val loginRepository: LoginRepository) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        isForeground = true
        loginRepository.onAppForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        isForeground = false
        loginRepository.onAppBackground()
    }

    companion object {
        @JvmStatic
        var isForeground = false
    }
}
