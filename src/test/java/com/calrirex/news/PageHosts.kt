/*
 * Starts one StubServer when built and keeps a controller for every MOSLCommonActivity opened
 * through open. close destroys each activity and then stops the server, which is why the tests
 * call it from @After.
 */
package com.calrirex.news

import android.content.Intent
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The server stand-in and the page hosts a test opens on it; [close] ends them all. */
class PageHosts {

    val server: StubServer = startStandIn()
    private val hosts = mutableListOf<ActivityController<MOSLCommonActivity>>()

    fun open(configure: Intent.() -> Unit): MOSLCommonActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).apply(configure)
        // setup() takes the activity through create, start, resume and visible before get returns
        // it.
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().also { hosts += it }.get()
    }

    fun close() {
        hosts.forEach { it.destroy() }
        server.stop()
    }
}
