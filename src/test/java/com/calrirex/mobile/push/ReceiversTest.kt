/*
 * Sends broadcasts to the app's own receivers under Robolectric and checks what each one leaves
 * behind. The install referrer should end up in the default shared preferences. A push click
 * should start the page-host activity with its deep link. Connectivity changes should reach the
 * application's network observer. Every broadcast goes through send, which runs the queued
 * receivers before the assertions look at the result.
 */
package com.calrirex.mobile.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.calrirex.mobile.MOSLApplication
import connectivity.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The app's receivers, as the platform delivers their broadcasts. */
@RunWith(AppTestRunner::class)
class ReceiversTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * sendBroadcast only queues delivery on the main looper; idling that looper runs the receivers
     * now, so without it the assertions below would see nothing yet.
     */
    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theInstallReferrerIsKept() {
        send(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=partner&utm_campaign=spring"))

        // packageName + "_preferences" is the default shared-preferences file name, so the
        // receiver must write the raw referrer there under the key installReferrer.
        val preferences = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals("utm_source=partner&utm_campaign=spring", preferences.getString("installReferrer", null))
    }

    @Test
    fun aPushClickOpensItsDeepLinkInThePageHost() {
        // First case: the path extra carries the link itself and the custom payload is an empty
        // JSON object, so the link comes from the path.
        send(Intent("com.calrirex.mobile.PUSH_DEEPLINK")
            .putExtra("clickDeepLinkPath", "sample://app.example/orderbook").putExtra("clickCustomPayload", "{}"))
        val byPath = shadowOf(app).nextStartedActivity
        assertEquals("com.calrirex.mobile.core.MOSLCommonActivity", byPath.component?.className)
        assertEquals("sample://app.example/orderbook", byPath.dataString)
        assertTrue(byPath.getBooleanExtra("isFromSmartTech", false))

        // Second case: there is no path extra, so the link has to be read from the payload's
        // deeplink field.
        send(Intent("com.calrirex.mobile.PUSH_DEEPLINK")
            .putExtra("clickCustomPayload", """{"deeplink":"sample://app.example/funds"}"""))
        assertEquals("sample://app.example/funds", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theNetworkStateFollowsConnectivityBroadcasts() {
        // test() subscribes before any broadcast, so the recorded values are exactly what the two
        // broadcasts below cause, in order.
        val states = (app as MOSLApplication).networkObserver.observeNetworkState().test()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        )
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // A null active network must be reported as Disconnected after the second broadcast.
        connectivity.setActiveNetworkInfo(null)
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        states.assertValues(NetworkState.Connected, NetworkState.Disconnected)
    }
}
