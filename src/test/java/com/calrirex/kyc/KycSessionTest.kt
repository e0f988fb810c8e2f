package com.calrirex.kyc

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.calrirex.mobile.click
import com.calrirex.mobile.shownDialog
import common.DigioConfig
import common.DigioEnvironment
import `in`.torvenor.sdk.kyc.TorvenorMainActivity
import `in`.torvenor.sdk.kyc.TorvenorSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import settings.KycSettings
import stubserver.StubServer

/**
 * The KYC session's cancel path: initialize, startWithToken, and the host's failure callback (its
 * completed path runs from the documents step, in EkycDocumentsStepTest).
 */
@RunWith(AppTestRunner::class)
class KycSessionTest {

    /** Stands where the onboarding host activity will: it gets the session's callbacks. */
    class Host : AppCompatActivity() {
        val results = mutableListOf<Triple<String, String, String>>()
        fun onTorvenorKycSuccess(documentId: String, message: String) { results += Triple("success", documentId, message) }
        fun onTorvenorKycFailure(documentId: String, message: String) { results += Triple("failure", documentId, message) }
    }

    private lateinit var server: StubServer
    private lateinit var host: Host
    private lateinit var sessionIntent: Intent
    private lateinit var kyc: TorvenorMainActivity

    @Before
    fun startSession() {
        server = StubServer.start()
        KycSettings.pointAt(server.url)
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        val session = TorvenorSession()
        session.initialize(host, DigioConfig().apply { environment = DigioEnvironment.PRODUCTION; logo = "https://logo.example/l.png" })
        session.startWithToken("DOC1", "asha@example.com", "TOKEN1")
        shadowOf(Looper.getMainLooper()).idle()
        sessionIntent = shadowOf(host).nextStartedActivityForResult.intent
        kyc = Robolectric.buildActivity(TorvenorMainActivity::class.java, sessionIntent).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun returnResult() {
        val main = shadowOf(kyc)
        assertTrue(kyc.isFinishing)
        shadowOf(host).receiveResult(sessionIntent, main.resultCode, main.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cancelledSessionReportsFailureToTheHost() {
        kyc.onBackPressed()
        shownDialog().click(AlertDialog.BUTTON_NEGATIVE)

        returnResult()
        val (kind, documentId, message) = host.results.single()
        assertEquals("failure" to "DOC1", kind to documentId)
        assertEquals("User cancelled before completion.", JSONObject(message).getString("message"))
        assertEquals("starting_torvenor", JSONObject(message).getString("screen"))
    }
}
