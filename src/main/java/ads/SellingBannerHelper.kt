package ads

import banner.SellingBanner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The banners pages show by page name. No banner source is in this build, so none is held and
 * [isEnabled] is false; a page that comes back after [dispose] asks once for a refresh.
 */
@Singleton
class SellingBannerHelper @Inject constructor() {

    private val banners = mutableMapOf<String, SellingBanner>()
    private var stale = false

    fun isEnabled() = banners.isNotEmpty()

    fun bannerFor(screen: String): SellingBanner? = banners[screen]

    fun needsRefresh() = stale

    fun markRefreshed() {
        stale = false
    }

    fun dispose() {
        stale = true
    }
}
