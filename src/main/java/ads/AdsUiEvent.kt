package ads

import banner.SellingBanner

/** What a banner row reports. */
sealed class AdsUiEvent {
    data class BannerClicked(val banner: SellingBanner) : AdsUiEvent()
    data class BannerClosed(val banner: SellingBanner) : AdsUiEvent()

    /** The page's banner changed, so the rows are laid out again with it. */
    data class BannerUpdated(val banner: SellingBanner) : AdsUiEvent()

    /** The page's banner was loaded. */
    data class BannerLoaded(val banner: SellingBanner) : AdsUiEvent()
    data class Viewed(val banner: SellingBanner) : AdsUiEvent()
}
