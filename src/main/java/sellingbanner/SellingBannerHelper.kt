package sellingbanner

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * The home's promotional banners: whether they show ([bannerConfig], off once the user closed them)
 * and whether a banner the user opened left the price feed waiting to reconnect ([isPending]).
 */
class SellingBannerHelper @Inject constructor(private val preferences: SharedPreferences) {

    fun bannerConfig(): Boolean = !preferences.getBoolean(KEY_CLOSED, false)

    fun isPending(): Boolean = preferences.getBoolean(KEY_PENDING, false)

    /** Marks that a banner's page was opened, so the feed reconnects once the home stops. */
    fun markPending() = preferences.edit().putBoolean(KEY_PENDING, true).apply()

    fun clearPending() = preferences.edit().putBoolean(KEY_PENDING, false).apply()

    private companion object {
        const val KEY_CLOSED = "sellingBannersClosed"
        const val KEY_PENDING = "sellingBannerPending"
    }
}
