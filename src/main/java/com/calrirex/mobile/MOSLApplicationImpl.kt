/*
 * Builds the Dagger application component and stores it with setAppComponent. In initialize it
 * plants a Timber logging tree, routes RxJava errors to that log, turns on Crashlytics collection
 * and installs a default Coil image loader.
 */
package com.calrirex.mobile

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import di.DaggerAppComponent
import logging.LoggerTree
import coil.Coil
import coil.ImageLoaderBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

internal class MOSLApplicationImpl : MOSLApplication() {
    companion object {
        fun logError(e: Throwable) {
            Timber.tag("RxError").e(e)
        }
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent
                .builder()
                .application(this)
                .build().also { setAppComponent(it) }
    }

    override fun initialize() {
        Timber.plant(LoggerTree())
        // Errors RxJava cannot deliver to a subscriber go to logError rather than to RxJava's
        // default handler, which rethrows them.
        RxJavaPlugins.setErrorHandler { logError(it) }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Coil.setDefaultImageLoader {
            ImageLoaderBuilder(this@MOSLApplicationImpl).apply {
                crossfade(true)
                // Coil then decodes into software bitmaps instead of hardware ones.
                allowHardware(false)
            }.build()
        }
    }
}
