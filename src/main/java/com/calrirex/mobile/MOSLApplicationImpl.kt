package com.calrirex.mobile

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import di.DaggerAppComponent
import logging.LoggerTree

internal class MOSLApplicationImpl : MOSLApplication() {
    companion object {
        fun logError(e: Throwable) {
            eu0.a_2.i("RxError").d(e)
        }
    }

    /**
     * Builds the component bound to this application and passes the same instance to
     * setAppComponent before returning it.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent
                .builder()
                .application(this)
                .build().also { setAppComponent(it) }
    }

    override fun initialize() {
        eu0.a_2.h(LoggerTree())
        // Errors handed to this callback are passed on to logError.
        fq0.a_2.C { logError(it) }
        hg.g_2.a().e(true)
        u6.a_2.d {
            u6.e_2(this@MOSLApplicationImpl).apply {
                f(true)
                b(false)
            }.c()
        }
    }
}
