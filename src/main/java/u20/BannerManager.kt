package u20

import e30.RowTabManager
import homemodel.HomeCard
import io.reactivex.Observer
import t20.HomeEvent

/** The home's banners ([placement] names where they stand); a tapped banner opens its page. */
class BannerManager(events: Observer<HomeEvent>, @Suppress("UNUSED_PARAMETER") placement: String) : RowTabManager(events) {

    override fun eventFor(card: HomeCard): HomeEvent = HomeEvent.ShowBanner(card.pageId)
}
