package analytics

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import javax.inject.Inject

/** Sends the account-opening funnel's events and the lead's profile to CleverTap. */
class CleverTapLogger @Inject constructor(private val context: Context) {

    private val cleverTap get() = CleverTapAPI.getDefaultInstance(context)

    fun pushEvent(name: String, properties: Map<String, Any?>) {
        cleverTap?.pushEvent(name, properties)
    }

    fun logEvent(name: String, properties: Map<String, Any?>) = pushEvent(name, properties)

    fun pushProfile(profile: Map<String, Any?>) {
        cleverTap?.pushProfile(profile)
    }
}
