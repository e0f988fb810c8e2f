package sellingbannersection

import ads.AdsUiEvent
import ads.SellingBannerItem
import banner.SellingBanner
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import io.reactivex.subjects.PublishSubject

/** The portfolio's promotional banner; a banner shown is reported once as viewed. */
class SellingBannerManager(private val events: PublishSubject<AdsUiEvent>) {

    private val section = Section()
    private var shown: SellingBanner? = null

    /** Puts [banner] in the section's row; the section, for the adapter to redraw. */
    fun updateBanner(banner: SellingBanner): Group {
        if (banner != shown) {
            shown = banner
            section.update(listOf(SellingBannerItem(banner, events)))
            events.onNext(AdsUiEvent.Viewed(banner))
        }
        return section
    }

    fun createSection(banner: SellingBanner): Section = section.also { updateBanner(banner) }
}
