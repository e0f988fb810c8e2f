/*
 * Builds OkHttp requests for the KYC service and sends them asynchronously on one shared client.
 * Each outcome is posted to the main thread through a Handler before the listener is called. The
 * API calls go through analysis, which posts a JSON body with an Authorization header, and then
 * through send, which treats 2xx answers as success and all others as failure. execute and
 * downloadCaptcha handle their answers themselves. When no answer arrives, send reports code 1004,
 * execute reports -1 and then 1004, and downloadCaptcha reports only the failure.
 */
package api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The KYC SDK's calls: to the KYC service's API (consents, ID card analysis, offline KYC, face
 * match) and raw requests the screens build themselves (the UIDAI page's captcha and form, the
 * offline-KYC upload). Each answer is handed to the listener on the main thread.
 */
class AnalysisClient(private val listener: AnalysisListener) {

    /**
     * Callbacks of the calls; each defaults to nothing, so a listener overrides those it needs.
     * The client calls the first group; the second are overridden by some listeners but not called.
     */
    interface AnalysisListener {
        /**
         * execute calls this for each text answer with its status, and with an empty text and code
         * -1 when no answer came.
         */
        fun onResponse(response: String, code: Int, message: String) {}
        /**
         * execute's only callback for a successful answer whose Content-Type starts with
         * application/zip; the stream wraps bytes already read, so the connection is already
         * closed.
         */
        fun onStreamReceived(stream: InputStream) {}
        /**
         * Follows onResponse for a successful non-zip answer of execute, with the same body text.
         */
        fun onDownloadFinished(message: String) {}
        /**
         * Follows onResponse when execute fails: 1004 with the exception message if no answer
         * came, otherwise the status code with the body text.
         */
        fun onSessionFailure(code: Int, message: String) {}
        /**
         * fetchOfflineKyc's failure: the non-2xx status and body, or 1004 with the exception
         * message.
         */
        fun onError(code: Int, message: String) {}
        /**
         * Only fetchOfflineKyc calls this, with the body of a 2xx answer.
         */
        fun onConsentsReceived(consents: String) {}
        /**
         * downloadCaptcha reports a decoded image here; a transport error, a non-2xx answer or
         * bytes BitmapFactory can't decode go to onCaptchaFailed instead.
         */
        fun onCaptchaLoaded(bitmap: Bitmap) {}
        fun onCaptchaFailed() {}
        /**
         * The code passed is always 200 even for another 2xx status, e.g. a 201 still arrives as
         * 200; requestType is echoed from the call.
         */
        fun onAnalysisSuccess(response: String, responseCode: Int, requestType: String) {}
        /**
         * Gets the real status and body for a non-2xx answer, or 1004 and the exception message
         * when no answer came.
         */
        fun onAnalysisFailure(responseCode: Int, response: String, requestType: String) {}
        fun onFaceMatchSuccess(response: String, responseCode: Int, requestType: String) {}

        fun onMessage(message: String) {}
        fun onMessageReceived(message: String) {}
        fun onResultReceived(result: String) {}
        fun onStatus(stage: Int, status: String, message: String) {}
        fun onProgress(fileName: String, progress: Int, message: String) {}
        fun onRetry(fileName: String, length: Int, message: String) {}
        fun onBitmapReceived(bitmap: Bitmap) {}
        fun onStreamReady(stream: InputStream) {}
        fun onResponse(requestCode: Int, response: String, method: String) {}
        fun onRequestFailed(response: String, statusCode: Int, rawResponse: String) {}
        fun onRequestError(url: String, requestCode: Int, method: String) {}
        fun onRequestCompleted(url: String, requestCode: Int, method: String) {}
    }

    /**
     * OkHttp runs callbacks on its own threads; posting through this main-looper handler lets
     * listeners touch views.
     */
    private val main = Handler(Looper.getMainLooper())

    /** Sends a request a screen built. A zip answer arrives as a stream, any other as text. */
    fun execute(request: Request) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message ?: "Request failed"
                main.post {
                    listener.onResponse("", -1, message)
                    listener.onSessionFailure(1004, message)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read before use closes the response; a missing header counts as not zip.
                val isZip = response.header("Content-Type").orEmpty().startsWith("application/zip")
                // use closes the response after reading the whole body, so the bytes stay usable
                // after the connection is gone.
                val bytes = response.use { it.body!!.bytes() }
                // Kotlin's String(ByteArray) decodes as UTF-8.
                val text = String(bytes)
                main.post {
                    when {
                        // Failure is checked first, so an error answer with a zip type still goes
                        // to the failure callbacks.
                        !response.isSuccessful -> {
                            listener.onResponse(text, response.code, response.message)
                            listener.onSessionFailure(response.code, text)
                        }
                        isZip -> listener.onStreamReceived(ByteArrayInputStream(bytes))
                        else -> {
                            listener.onResponse(text, response.code, response.message)
                            listener.onDownloadFinished(text)
                        }
                    }
                }
            }
        })
    }

    /** The consent texts the user agrees to before an offline KYC of [type]. */
    fun fetchOfflineKyc(auth: String, type: String, baseUrl: String) {
        // toHttpUrl throws on a malformed baseUrl before any request is queued; the type is
        // percent-encoded as a query parameter.
        val url = "$baseUrl/v3/client/kyc/consents".toHttpUrl().newBuilder().addQueryParameter("type", type).build()
        send(Request.Builder().url(url).header("Authorization", auth).build(), { listener.onConsentsReceived(it) },
            { code, body -> listener.onError(code, body) })
    }

    fun downloadCaptcha(url: String, cookie: String?) {
        // The Cookie header is added only when a cookie is given.
        val request = Request.Builder().url(url).apply { if (cookie != null) header("Cookie", cookie) }.build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onCaptchaFailed() }
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx answer yields null bytes, which ends in onCaptchaFailed.
                val bytes = response.use { if (it.isSuccessful) it.body!!.bytes() else null }
                // decodeByteArray returns null for bytes it can't decode.
                val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                main.post { if (bitmap != null) listener.onCaptchaLoaded(bitmap) else listener.onCaptchaFailed() }
            }
        })
    }

    fun analyzeIdCard(
        frontImage: String, auth: String, baseUrl: String, backImage: String, requestType: String, selfie: String,
        faceMatch: Boolean, verify: Boolean, referenceId: String?, uniqueRequestId: String?, faceMatchPercent: String
    ) {
        // putOpt leaves out reference_id and unique_request_id when they are null, so the body
        // holds only keys with values.
        val body = JSONObject()
            .put("front_part", frontImage).put("back_part", backImage).put("selfie", selfie)
            .put("should_verify", verify).put("face_match", faceMatch).put("minimum_match", faceMatchPercent)
            .putOpt("reference_id", referenceId).putOpt("unique_request_id", uniqueRequestId)
        analysis("$baseUrl/v3/client/kyc/analyze/id-card", auth, body, requestType) { b, c, t -> listener.onAnalysisSuccess(b, c, t) }
    }

    fun offlineKyc(
        requestId: String, auth: String, baseUrl: String, requestType: String, selfie: String, faceMatch: Boolean,
        verify: Boolean, referenceId: String?, uniqueRequestId: String?, fileName: String, faceMatchPercent: String
    ) {
        val body = JSONObject()
            .put("file", requestId).put("password", fileName).put("selfie", selfie)
            .put("should_verify", verify).put("face_match", faceMatch).put("minimum_match", faceMatchPercent)
            .putOpt("reference_id", referenceId).putOpt("unique_request_id", uniqueRequestId)
        analysis("$baseUrl/v3/client/kyc/offline", auth, body, requestType) { b, c, t -> listener.onAnalysisSuccess(b, c, t) }
    }

    fun faceMatch(
        auth: String, selfie: String, faceImage: String, baseUrl: String, requestType: String, faceMatch: Boolean,
        verify: Boolean, referenceId: String?, uniqueRequestId: String?, faceMatchPercent: String
    ) {
        val body = JSONObject()
            .put("selfie", selfie).put("face_image", faceImage).put("should_verify", verify)
            .put("face_match", faceMatch).put("minimum_match", faceMatchPercent)
            .putOpt("reference_id", referenceId).putOpt("unique_request_id", uniqueRequestId)
        // Same path as the other two analysis calls, but success goes to onFaceMatchSuccess.
        analysis("$baseUrl/v3/client/kyc/face-match", auth, body, requestType) { b, c, t -> listener.onFaceMatchSuccess(b, c, t) }
    }

    private fun analysis(url: String, auth: String, body: JSONObject, requestType: String, success: (String, Int, String) -> Unit) {
        // Posts the JSON as UTF-8 with the caller's auth value used as the whole Authorization
        // header.
        val request = Request.Builder().url(url).header("Authorization", auth)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        // success is handed code 200, not the answer's own status.
        send(request, { success(it, 200, requestType) }, { code, text -> listener.onAnalysisFailure(code, text, requestType) })
    }

    private fun send(request: Request, success: (String) -> Unit, failure: (Int, String) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { failure(1004, e.message ?: "Request failed") }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                val text = response.use { it.body!!.string() }
                // Only 2xx counts as success; e.g. a 404 calls failure(404, body).
                main.post { if (code in 200..299) success(text) else failure(code, text) }
            }
        })
    }

    private companion object {
        /**
         * Held by the companion, so every AnalysisClient shares one client with its connection
         * pool and threads.
         */
        val client = OkHttpClient()
    }
}
