/*
 * Runs the e-sign flow of the Torvenor SDK against the StubServer. KycSettings is pointed at the
 * server, then Torvenor.init and esign are called with Host as the UserManager callback. The
 * activity the SDK starts for result is rebuilt from the captured intent. The test then signs the
 * document on the server over HTTP and passes the answer in through the web view's
 * "androidListener" JavaScript interface. Finally it returns the activity's result to Host. The
 * checks cover the gateway URL, the result code, the callback's document id and message, and the
 * server's record of the signer.
 */
package com.calrirex.kyc

import aa.UserManager
import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torvenor.`in`.esign2sdk.Constants
import com.torvenor.`in`.esign2sdk.Torvenor
import com.torvenor.`in`.esign2sdk.TorvenorConfig
import com.torvenor.`in`.esign2sdk.TorvenorEsignActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import settings.KycSettings
import stubserver.StubServer

/** E-sign as the signing step starts it: Torvenor.init and esign, the signed response back in the callback. */
@RunWith(AppTestRunner::class)
class EsignTest {

    /** Stands where the signing step's screen will: it is the e-sign callback. */
    class Host : AppCompatActivity(), UserManager {
        /**
         * Each onDocumentSigned call appends its pair; the test later requires exactly one.
         */
        val signed = mutableListOf<Pair<String, String>>()
        override fun onDocumentSigned(documentId: String, messageResponse: String) { signed += documentId to messageResponse }
        /**
         * Transaction responses are ignored, so only the document callback is checked.
         */
        override fun onTransactionResponse(trasactionId: String, statusCode: Int, response: String) {}
    }

    private val server = StubServer.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun signedDocumentReturnsToTheCaller() {
        // Must come before init and esign, so the URLs the SDK builds use the server's base.
        KycSettings.pointAt(server.url)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val config = TorvenorConfig()
        // The mode and environment choose which base KycSettings.esignUrl(true) gives, which the
        // URL check below relies on.
        config.environment = Constants.Environment2.PRODUCTION
        config.serviceMode = Constants.SigningMode.OTP
        config.logo = "https://logo.example/l.png"
        val torvenor = Torvenor()
        torvenor.init(host, config)
        torvenor.esign("DOC9", "asha@example.com", host, "TOKEN9", null)
        // Idling the main looper runs the work the SDK posted, including the start of its
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        // The same intent is used both to build the e-sign activity and, later, to deliver its
        // result back.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val esign = Robolectric.buildActivity(TorvenorEsignActivity::class.java, intent).setup().get()
        val url = shadowOf(esign.webView).lastLoadedUrl
        // The loaded URL is passed as the failure message, so a mismatch shows the actual URL.
        assertTrue(url, url.startsWith(KycSettings.esignUrl(true) + "/#/gateway/login/DOC9/"))

        // The signing page signs the document on the service, then hands the answer to the app's bridge.
        val answer = OkHttpClient().newCall(
            Request.Builder().url(KycSettings.esignUrl(true) + "/documents/DOC9/sign")
                .post("""{"identifier":"asha@example.com"}""".toRequestBody()).build()
        ).execute().use { it.body!!.string() }
        (shadowOf(esign.webView).getJavascriptInterface("androidListener") as TorvenorEsignActivity).sendEvent("signed", "DOC9", answer)

        // The e-sign activity must finish with RESULT_FIRST_USER, not RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(esign).resultCode)
        // Robolectric does not route results between activities by itself; receiveResult hands the
        // result to Host against the original request intent.
        shadowOf(host).receiveResult(intent, shadowOf(esign).resultCode, shadowOf(esign).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero or several callbacks, so this also checks that the document was
        // reported only once.
        val (documentId, message) = host.signed.single()
        assertEquals("DOC9", documentId)
        assertEquals("Success", JSONObject(message).getString("message"))
        // The npci_txn_id from the server's answer must reach the callback unchanged.
        assertEquals(JSONObject(answer).getString("npci_txn_id"), JSONObject(message).getString("npci_txn_id"))
        // The server records each signed document id with the identifier posted when signing.
        assertEquals("asha@example.com", server.kycRoutes.signedDocuments["DOC9"])
    }
}
