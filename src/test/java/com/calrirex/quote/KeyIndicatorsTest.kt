/*
 * Starts the page host with a deep-link Uri that names the KeyIndicators page and a scrip. It
 * checks that the page's WebView loads the server's key indicators page with the same exchange and
 * scrip codes.
 */
package com.calrirex.quote

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The key indicators page of a scrip, opened by its page id as a deep link names it. */
@RunWith(AppTestRunner::class)
class KeyIndicatorsTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * No pageId extra is set, so the page and its codes come from the Uri alone.
     */
    private fun open(scripCode: Int): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .setData(Uri.parse("sample://app.example/KeyIndicators?exchangeCode=0&scripCode=$scripCode"))
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("KeyIndicators")!!.requireView()
    }

    @Test
    fun showsTheScripsPageFromTheServer() {
        val view = open(2885)
        val web = shadowOf(view.findViewById<WebView>(R.id.webView))
        waitUntil { web.lastLoadedUrl != null }
        // The expected address is the server's base URL, the page path and the two codes, 0 and
        // 2885 here.
        assertEquals(server.url + "pages/keyindicators?exchangeCode=0&scripCode=2885", web.lastLoadedUrl)
    }
}
