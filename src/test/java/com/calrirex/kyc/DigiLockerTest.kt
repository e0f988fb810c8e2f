package com.calrirex.kyc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.calrirex.mobile.waitUntil
import com.example.digilockersample.ui.WebViewActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.KycSettings
import stubserver.StubServer

/** DigiLocker as the eKYC host opens it: a consent link from the backend, the redirect caught, accessRequestId returned. */
@RunWith(AppTestRunner::class)
class DigiLockerTest {

    private val server = StubServer.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun consentRedirectReturnsTheAccessRequestId() {
        KycSettings.pointAt(server.url)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("X_API_KEY", "YOUR_X_API_KEY").putExtra("KEY", "YOUR_KEY").putExtra("request_id", "1700000000000")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<android.webkit.WebView>(com.calrirex.mobile.R.id.web_view)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val link = shadowOf(webView).lastLoadedUrl
        assertEquals(KycSettings.digilockerUrl + "consent?request_id=1700000000000", link)

        // The person allows access on the consent page; DigiLocker redirects to the app's redirect address.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val page = http.newCall(Request.Builder().url(link).build()).execute().use { it.body!!.string() }
        val allow = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val redirect = http.newCall(Request.Builder().url(server.url.removeSuffix("/") + allow).build()).execute().use { it.header("Location")!! }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val accessRequestId = shadowOf(activity).resultIntent.getStringExtra("accessRequest_id")!!
        assertEquals("1700000000000", server.kycRoutes.accessRequests[accessRequestId])
    }
}
