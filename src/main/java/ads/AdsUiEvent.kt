package ads

import banner.SellingBanner

/** What a banner row reports. */
sealed class AdsUiEvent {
    data class BannerClicked(val banner: SellingBanner) : AdsUiEvent()
    data class BannerClosed(val banner: SellingBanner) : AdsUiEvent()
    data class Viewed(val banner: SellingBanner) : AdsUiEvent()
}
