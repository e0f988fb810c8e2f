package settings

import android.content.Context
import android.content.SharedPreferences
import com.calrirex.mobile.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Where the broker's server is: a primary and a secondary base URL (string resources, which the
 * start command and tests replace with [pointAt]) and how long a call may wait for an answer.
 * The primary is used while the preference "isPrimaryBaseUrlWorking" is true (its default).
 */
@Singleton
class AppSettings @Inject constructor(context: Context, private val preferences: SharedPreferences) {

    private val resources = context.resources

    val primaryBaseUrl: String get() = primaryOverride ?: resources.getString(R.string.primary_base_url)

    val secondaryBaseUrl: String get() = secondaryOverride ?: resources.getString(R.string.secondary_base_url)

    val timeoutMillis: Long get() = timeoutOverride ?: resources.getInteger(R.integer.network_timeout_ms).toLong()

    fun baseUrl(): String =
        if (preferences.getBoolean("isPrimaryBaseUrlWorking", true)) primaryBaseUrl else secondaryBaseUrl

    companion object {
        private var primaryOverride: String? = null
        private var secondaryOverride: String? = null
        private var timeoutOverride: Long? = null

        /** Points every later call of the app at these base URLs, waiting at most [timeoutMillis]. */
        @JvmStatic
        fun pointAt(primaryBaseUrl: String, secondaryBaseUrl: String, timeoutMillis: Long? = null) {
            primaryOverride = primaryBaseUrl
            secondaryOverride = secondaryBaseUrl
            timeoutOverride = timeoutMillis
        }
    }
}
