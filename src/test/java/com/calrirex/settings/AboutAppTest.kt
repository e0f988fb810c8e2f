/*
 * Builds a plain host activity, adds the About app page to its content view and checks both detail
 * texts. The first text gives the language and start-up screen. The second text, filled later,
 * reports two connection states.
 */
package com.calrirex.settings

import android.content.Intent
import android.os.Looper
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.settings.aboutapp.AboutAppFragment
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AboutAppTest {

    @Test
    fun aboutAppShowsTheDeviceTheStartScreenAndBothConnections() {
        val host = Robolectric.buildActivity(
            MOSLCommonActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
        ).setup().get()
        val page = AboutAppFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Runs the pending main-looper tasks so the page's first text is bound before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val details = page.binding.txtDetails.text.toString()
        assertTrue(details, details.contains("Language: en\nStartupScreen: Home"))
        // The second text arrives asynchronously, so the test waits until it is non-empty before
        // comparing it.
        waitUntil { page.binding.txtDetailsSec.text.isNotEmpty() }
        assertEquals("BroadcastCast : DISCONNECTED\nInteractive : DISCONNECTED", page.binding.txtDetailsSec.text.toString())
    }
}
