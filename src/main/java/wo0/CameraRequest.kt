package wo0

import org.json.JSONObject

/**
 * What the KYC gateway page asks the native camera for, in JSON: its type ("selfie", "image",
 * "video" or "otp") and the settings of that capture.
 */
class CameraRequest(jsonRequest: String) {

    private val json = JSONObject(jsonRequest)

    val type: String get() = json.optString("type")
    val otp: String get() = json.optString("otp")
    val workflowId: String get() = json.optString("workflow_id")
    val token: String get() = json.optString("token")
    val extra: String get() = json.optString("extra")
    val template: String get() = json.optString("template")
    val side: String? get() = json.optString("side").ifEmpty { null }
    val limit: Int get() = json.optInt("limit", 10)
    val config: String get() = json.optString("config")
    val tag: String get() = json.optString("tag")
    val step: String get() = json.optString("step")
    val title: String get() = json.optString("title")
    val message: String get() = json.optString("message")

    val documentOptions: ArrayList<String>
        get() {
            val options = json.optJSONArray("document_options") ?: return ArrayList()
            return (0 until options.length()).mapTo(ArrayList()) { options.getString(it) }
        }
}
