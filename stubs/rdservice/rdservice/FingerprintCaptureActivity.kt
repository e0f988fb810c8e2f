// Stands in for the fingerprint RD service app that fingerprint e-signing hands the signing
// request to (action com.nsdl.egov.esign.rdservice.fp.CAPTURE): there is no fingerprint reader
// here. It "captures" at once and answers RESULT_OK with a signed response that carries the
// request, its environment and a SHA-256 digest of the request standing for the signature.
package rdservice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.security.MessageDigest
import org.json.JSONObject

open class FingerprintCaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val msg = intent.getStringExtra("msg").orEmpty()
        val digest = MessageDigest.getInstance("SHA-256").digest(msg.toByteArray()).joinToString("") { "%02x".format(it) }
        val signed = JSONObject().put("msg", msg).put("env", intent.getStringExtra("env")).put("signature", digest).put("status", "captured")
        setResult(RESULT_OK, Intent().putExtra("signedResponse", signed.toString()))
        finish()
    }
}
