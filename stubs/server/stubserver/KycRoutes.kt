// Stands in for the KYC, e-sign and DigiLocker services and the UIDAI offline-KYC site, which
// can't be had: routes of the server stand-in with their own in-memory state, seeded from
// stubs/server/seed/kyc.json. Each answer is worked out from the request and that state.
//   /kyc/gateway/{env}/          the KYC gateway page; /kyc/gateway/{env}/documents/{id}/complete
//   /kyc/api/{env}/v3/...        consents, ID card analysis, face match, offline KYC, offline zip upload
//   /uidai/...                   the offline-KYC page, its captcha and OTP form, the Virtual ID page
//   /esign/{env}/                the signing page; /esign/{env}/documents/{id}/sign
//   /digilocker/...              link, consent page, consent allow (redirects with accessRequestId)
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

class KycRoutes(seedDir: File = File("stubs/server/seed")) {

    class Client(val id: String, val secret: String)
    class DigilockerKey(val apiKey: String, val key: String)
    class Resident(val uid: String, val name: String, val dob: String, val gender: String, val otp: String)
    private class Seed(
        val clients: List<Client>, val digilockerKeys: List<DigilockerKey>, val residents: List<Resident>,
        val idType: String, val consents: List<String>
    )

    /** A UIDAI page session: its captcha, the resident once the number and captcha were right, and the share code of the file. */
    private class UidaiSession(var captcha: String, var resident: Resident? = null, var shareCode: String? = null)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "kyc.json").readText(), Seed::class.java)

    /** KYC gateway documents: id to "requested" or "completed". */
    val kycDocuments = mutableMapOf<String, String>()

    /** Offline KYC files uploaded or verified: request id to the resident's name. */
    val offlineKyc = mutableMapOf<String, String>()

    /** Signed e-sign documents: id to the signer's identifier. */
    val signedDocuments = mutableMapOf<String, String>()

    /** DigiLocker requests: request id to redirect URL, and the access request ids given out. */
    private val digilockerRequests = mutableMapOf<String, String>()
    val accessRequests = mutableMapOf<String, String>()

    private val uidaiSessions = mutableMapOf<String, UidaiSession>()
    private var counter = 0

    operator fun contains(route: String): Boolean =
        PREFIXES.any { route.substringAfter(' ').startsWith(it) }

    fun respond(exchange: HttpExchange, query: Map<String, String>, body: String) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val segments = path.trim('/').split('/')
        val base = "http://${exchange.localAddress.hostString}:${exchange.localAddress.port}"
        when {
            segments[0] == "kyc" && segments.getOrNull(1) == "gateway" -> kycGateway(exchange, method, segments.drop(3))
            segments[0] == "kyc" && segments.getOrNull(1) == "api" -> kycApi(exchange, method, segments.drop(3).joinToString("/"), query, body)
            segments[0] == "uidai" -> uidai(exchange, method, segments.getOrNull(1).orEmpty(), body)
            segments[0] == "esign" -> esign(exchange, method, segments.drop(2), body)
            else -> digilocker(exchange, method, segments.drop(1).joinToString("/"), query, body, base)
        }
    }

    // The KYC gateway: its page, and a document completed by the page.
    private fun kycGateway(exchange: HttpExchange, method: String, rest: List<String>) {
        if (method == "GET" && rest.isEmpty()) return html(exchange, 200, GATEWAY_PAGE)
        if (method == "POST" && rest.size == 3 && rest[0] == "documents" && rest[2] == "complete") {
            kycDocuments[rest[1]] = "completed"
            return json(exchange, 200, mapOf("id" to rest[1], "status" to "completed"))
        }
        json(exchange, 404, mapOf("message" to "No such call"))
    }

    private fun kycApi(exchange: HttpExchange, method: String, call: String, query: Map<String, String>, body: String) {
        if (client(exchange) == null) return json(exchange, 401, mapOf("message" to "Invalid client credentials"))
        val request = if (method == "POST") gson.fromJson(body, JsonObject::class.java) else JsonObject()
        fun text(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        when ("$method $call") {
            "GET v3/client/kyc/consents" -> json(exchange, 200, mapOf("type" to query["type"], "consents" to seed.consents))
            "POST v3/client/kyc/analyze/id-card" -> {
                if (text("front_part").isEmpty()) return json(exchange, 400, mapOf("message" to "Please capture the front side of the ID card"))
                val answer = mutableMapOf<String, Any>("analysis_response" to mapOf("id_type" to seed.idType, "sides" to if (text("back_part").isEmpty()) 1 else 2))
                if (request.get("face_match")?.asBoolean == true) answer["result_meta"] = faceMatch(text("selfie"), text("front_part"), text("minimum_match"))
                json(exchange, 200, answer)
            }
            "POST v3/client/kyc/face-match" -> json(exchange, 200, mapOf("result_meta" to faceMatch(text("selfie"), text("face_image"), text("minimum_match"))))
            "POST v3/client/kyc/offline" -> {
                val name = offlineKyc[text("file")] ?: return json(exchange, 400, mapOf("message" to "Unknown offline KYC request"))
                val answer = mutableMapOf<String, Any>("id" to text("file"), "name" to name, "status" to "verified")
                if (request.get("face_match")?.asBoolean == true) answer["result_meta"] = faceMatch(text("selfie"), text("selfie"), text("minimum_match"))
                json(exchange, 200, answer)
            }
            "POST v3/client/public/kyc/aadhaar/raw/offline" -> {
                val xml = runCatching { unzip(Base64.getMimeDecoder().decode(text("file"))) }.getOrNull()
                val name = xml?.let { Regex("name=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
                    ?: return json(exchange, 400, mapOf("message" to "Not an offline KYC file"))
                // The share code is checked by searching the unzipped XML text for it, which works
                // only because zip() above writes that code into the file in plain text.
                if (!xml.contains("shareCode=\"${text("password")}\"")) return json(exchange, 400, mapOf("message" to "Wrong share code"))
                val id = "OKYC" + (++counter)
                offlineKyc[id] = name
                json(exchange, 200, mapOf("id" to id, "name" to name, "reference_id" to request.get("reference_id")?.asString, "status" to "verified"))
            }
            else -> json(exchange, 404, mapOf("message" to "No such call"))
        }
    }

    /** Two images match when both were given; the confidence is the share of equal characters of the shorter one. */
    private fun faceMatch(selfie: String, face: String, minimum: String): Map<String, Any> {
        // The confidence counts the characters that are equal at the same positions of the two
        // encoded strings, so "abcd" against "abxd" gives 3 * 100 / 4 = 75, which matches at the
        // default minimum of 60. A real face-match service compares the faces the images show, not
        // the text the images are encoded as.
        val confidence = if (selfie.isEmpty() || face.isEmpty()) 0
        else selfie.zip(face).count { (a, b) -> a == b } * 100 / minOf(selfie.length, face.length)
        val matched = confidence >= (minimum.toIntOrNull() ?: 60)
        return mapOf("match_result" to if (matched) "MATCHED" else "NOT_MATCHED", "confidence" to confidence.toString())
    }

    private fun client(exchange: HttpExchange): Client? {
        val header = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val decoded = runCatching { String(Base64.getUrlDecoder().decode(header.trim())) }.getOrNull() ?: return null
        return seed.clients.firstOrNull { "${it.id}:${it.secret}" == decoded }
    }

    // The UIDAI offline-KYC site: the page, its captcha, the Aadhaar form and the OTP form.
    private fun uidai(exchange: HttpExchange, method: String, page: String, body: String) {
        val cookie = exchange.requestHeaders.getFirst("Cookie")?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("uidai=") }?.removePrefix("uidai=")
        val session = cookie?.let { uidaiSessions[it] }
        val form = body.split('&').filter { '=' in it }.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        when ("$method $page") {
            "GET offline-kyc" -> {
                val id = "u" + (++counter)
                uidaiSessions[id] = UidaiSession(captcha())
                exchange.responseHeaders.add("Set-Cookie", "uidai=$id; Path=/uidai")
                html(exchange, 200, UIDAI_PAGE)
            }
            "GET captcha" -> {
                if (session == null) return html(exchange, 403, "<p>No session</p>")
                session.captcha = captcha()
                png(exchange, session.captcha)
            }
            "POST offline-kyc" -> when {
                session == null -> html(exchange, 403, "<p>Technical issue please try after some time.</p>")
                form["task"] == "valOtp" -> {
                    val resident = session.resident
                    if (resident == null || form["totp"] != resident.otp) return html(exchange, 200, "<p>Invalid OTP/TOTP</p>")
                    val shareCode = form["zipcode"].orEmpty()
                    session.shareCode = shareCode
                    exchange.responseHeaders.add("Content-Type", "application/zip")
                    send(exchange, 200, zip(resident, shareCode))
                }
                form["security_code"] != session.captcha -> html(exchange, 200, UIDAI_PAGE.replace("<!--message-->", "Please Enter Valid Captcha"))
                else -> {
                    val resident = seed.residents.firstOrNull { it.uid == form["uidno"] }
                        ?: return html(exchange, 200, "<p>Aadhaar number does not have mobile number</p>")
                    session.resident = resident
                    html(exchange, 200, "<form method=\"post\"><p>OTP sent to the mobile number linked with Aadhaar.</p></form>")
                }
            }
            "GET vid-generation" -> html(exchange, 200, "<h1>Generate Virtual ID</h1><p>Enter your Aadhaar number to get a Virtual ID by SMS.</p>")
            else -> html(exchange, 404, "<p>Not found</p>")
        }
    }

    private fun captcha(): String = (1..5).map { CAPTCHA_LETTERS[(++counter * 7 + it * 13) % CAPTCHA_LETTERS.length] }.joinToString("")

    /** The captcha answer of a UIDAI page session (what a person reads off the image). */
    fun captchaOf(cookie: String): String? = uidaiSessions[cookie.removePrefix("uidai=")]?.captcha

    private fun png(exchange: HttpExchange, text: String) {
        val image = BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 100, 40)
            color = Color.DARK_GRAY
            font = Font(Font.MONOSPACED, Font.BOLD, 22)
            drawString(text, 10, 28)
            dispose()
        }
        val out = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        send(exchange, 200, out)
    }

    /**
     * The archive is written without encryption, and the share code is stored as plain text in an
     * attribute of the XML. UIDAI's offline e-KYC zip is instead encrypted with the share code as
     * its password, and its XML is digitally signed.
     */
    private fun zip(resident: Resident, shareCode: String): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("offlineaadhaar.xml"))
            it.write(("<OfflinePaperlessKyc referenceId=\"${resident.uid.takeLast(4)}${System.currentTimeMillis()}\" shareCode=\"$shareCode\">" +
                "<Poi name=\"${resident.name}\" dob=\"${resident.dob}\" gender=\"${resident.gender}\"/></OfflinePaperlessKyc>").toByteArray())
            it.closeEntry()
        }
    }.toByteArray()

    private fun unzip(bytes: ByteArray): String = ZipInputStream(ByteArrayInputStream(bytes)).use {
        it.nextEntry ?: error("empty zip")
        String(it.readBytes())
    }

    // The e-sign service: the signing page, and a document signed by the page.
    private fun esign(exchange: HttpExchange, method: String, rest: List<String>, body: String) {
        if (method == "GET" && rest.isEmpty()) return html(exchange, 200, ESIGN_PAGE)
        if (method == "POST" && rest.size == 3 && rest[0] == "documents" && rest[2] == "sign") {
            val request = gson.fromJson(body, JsonObject::class.java)
            val identifier = request.get("identifier")?.asString.orEmpty()
            if (identifier.isEmpty()) return json(exchange, 400, mapOf("message" to "The signer is required"))
            signedDocuments[rest[1]] = identifier
            return json(exchange, 200, mapOf("id" to rest[1], "npci_txn_id" to "TXN" + (++counter), "signed_by" to identifier))
        }
        json(exchange, 404, mapOf("message" to "No such call"))
    }

    // DigiLocker: the consent link of a request, its page, and the allow step that redirects back.
    private fun digilocker(exchange: HttpExchange, method: String, call: String, query: Map<String, String>, body: String, base: String) {
        when ("$method $call") {
            "POST link" -> {
                val key = seed.digilockerKeys.firstOrNull {
                    it.apiKey == exchange.requestHeaders.getFirst("X-API-KEY") && it.key == exchange.requestHeaders.getFirst("Authorization")
                } ?: return json(exchange, 401, mapOf("message" to "Invalid API key", "status" to false))
                val request = gson.fromJson(body, JsonObject::class.java)
                val requestId = request.get("request_id")?.asString.orEmpty()
                val redirect = request.get("redirect_url")?.asString.orEmpty()
                if (requestId.isEmpty() || redirect.isEmpty()) return json(exchange, 400, mapOf("message" to "request_id and redirect_url are required", "status" to false))
                digilockerRequests[requestId] = redirect
                json(exchange, 200, mapOf(
                    "message" to "Link created for ${key.apiKey}", "status" to true, "resultId" to "DL-$requestId",
                    "result" to mapOf("link" to "$base/digilocker/consent?request_id=" + URLEncoder.encode(requestId, "UTF-8"))
                ))
            }
            "GET consent" -> {
                val requestId = query["request_id"].orEmpty()
                if (requestId !in digilockerRequests) return html(exchange, 404, "<p>Unknown request</p>")
                html(exchange, 200, "<h1>DigiLocker</h1><p>Allow access to your Aadhaar, PAN and driving licence?</p>" +
                    "<a href=\"/digilocker/consent/allow?request_id=${URLEncoder.encode(requestId, "UTF-8")}\">Allow</a>")
            }
            "GET consent/allow" -> {
                val requestId = query["request_id"].orEmpty()
                val redirect = digilockerRequests[requestId] ?: return html(exchange, 404, "<p>Unknown request</p>")
                val accessRequestId = "AR" + (++counter)
                accessRequests[accessRequestId] = requestId
                exchange.responseHeaders.add("Location", "$redirect?accessRequestId=$accessRequestId")
                send(exchange, 302, ByteArray(0))
            }
            else -> json(exchange, 404, mapOf("message" to "No such call"))
        }
    }

    private fun json(exchange: HttpExchange, status: Int, answer: Any) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, status, gson.toJson(answer).toByteArray())
    }

    private fun html(exchange: HttpExchange, status: Int, page: String) {
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        send(exchange, status, page.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private companion object {
        val PREFIXES = listOf("/kyc/", "/uidai/", "/esign/", "/digilocker/")
        const val CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

        /** Reads the document from the address (#/gateway/login/{document}/{token}/{customer}) and completes it. */
        val GATEWAY_PAGE = """
            <html><body><h1>KYC</h1><p id="doc"></p><button id="done">Complete KYC</button>
            <script>
            var parts = location.hash.split('?')[0].split('/');
            var doc = parts[3];
            document.getElementById('doc').textContent = 'Document ' + doc + ' for ' + parts[5];
            window.androidKycListener.setCurrentState(JSON.stringify({screen: 'kyc_instructions', requirement: 'none'}));
            document.getElementById('done').onclick = function () {
              fetch(location.pathname + 'documents/' + doc + '/complete', {method: 'POST'})
                .then(function () { window.androidKycListener.onSuccess(); })
                .catch(function () { window.androidKycListener.onFailure(1002, JSON.stringify({error: 'network'})); });
            };
            </script></body></html>
        """.trimIndent()

        val UIDAI_PAGE = """
            <html><body><h1>Offline Aadhaar KYC</h1><p><!--message--></p>
            <form method="post"><input name="uidno"><input name="security_code">
            <button id="smt_btn" type="submit">Send OTP</button></form></body></html>
        """.trimIndent()

        /** Signs the document of the address (#/gateway/login/{document}/{txn}/{identifier}) and tells the app. */
        val ESIGN_PAGE = """
            <html><body><h1>Sign document</h1><input name="virtualId"><button id="sign">Sign</button>
            <script>
            var parts = location.hash.split('?')[0].split('/');
            window.androidStateChangeListener.setFailureMessage(JSON.stringify({txn_id: parts[4], torvenor_doc_id: parts[3],
              last_state: {screen: 'signing', state_code: 'CANCELLED'}}));
            document.getElementById('sign').onclick = function () {
              fetch(location.pathname + 'documents/' + parts[3] + '/sign', {method: 'POST', body: JSON.stringify({identifier: parts[5]})})
                .then(function (r) { return r.text(); })
                .then(function (t) { window.androidListener.sendEvent('signed', parts[3], t); });
            };
            </script></body></html>
        """.trimIndent()
    }
}
