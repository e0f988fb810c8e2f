package items

import model.MtfBanner

/** What the user does on the margin trade funding help page. */
sealed class PinkAssistMtfEvent {
    data class BannerClick(val banner: MtfBanner) : PinkAssistMtfEvent()

    /** The user tapped the depository's link at [url]. */
    data class LinkClick(val url: String) : PinkAssistMtfEvent()
}
