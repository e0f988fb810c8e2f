package wo0

import org.json.JSONObject

/**
 * The KYC gateway page's current state, as the page reports it in JSON: the screen it shows, the
 * workflow step, whether the step is mandatory or optional, and an error code. Missing keys (or
 * text that is not JSON) read as empty strings.
 */
class KycState(message: String?) {

    constructor() : this(null)

    private val json = runCatching { JSONObject(message ?: "{}") }.getOrDefault(JSONObject())

    val screenName: String get() = json.optString("screen")
    val step: String? get() = json.optString("step").ifEmpty { null }
    val requirement: String get() = json.optString("requirement")
    val error: String get() = json.optString("error")
}
