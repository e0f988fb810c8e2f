package com.calrirex.mobile

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Method
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import org.robolectric.android.controller.ActivityController

/**
 * The runner of the tests here: after each test it closes the activities that the test's app left
 * open and stops the timers and calls still queued, so that nothing of one test's app runs on into the
 * next (the tests share one JVM, one main looper and the server stand-in's addresses).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = EndsTheApp::class.java

    class EndsTheApp : DefaultTestLifecycle() {
        private val open = mutableListOf<Activity>()

        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, state: Bundle?) { open += activity }
                override fun onActivityDestroyed(activity: Activity) { open -= activity }
                override fun onActivityStarted(activity: Activity) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivityStopped(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            })
        }

        override fun afterTest(method: Method) {
            open.toList().asReversed().forEach { activity ->
                val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
                runCatching {
                    val controller = ActivityController.of(activity)
                    if (state?.isAtLeast(Lifecycle.State.RESUMED) == true) controller.pause()
                    if (state?.isAtLeast(Lifecycle.State.STARTED) == true) controller.stop()
                    controller.destroy()
                }
            }
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
            io.reactivex.schedulers.Schedulers.shutdown()
            io.reactivex.schedulers.Schedulers.start()
            io.reactivex.rxjava3.schedulers.Schedulers.shutdown()
            io.reactivex.rxjava3.schedulers.Schedulers.start()
            // The view-model factory keeps the first app it is given; the next test's view models must get their own.
            androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
                .apply { isAccessible = true }.set(null, null)
            super.afterTest(method)
        }
    }
}
