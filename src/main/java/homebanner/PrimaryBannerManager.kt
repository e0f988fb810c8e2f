package homebanner

import com.xwray.groupie.Section
import homehelper.CardSectionManager
import homehelper.HomeEvent
import homemodel.HomeCards
import io.reactivex.Observer

/** The home's primary banners ([name] in the server's banner list); none show once the user turned banners off. */
class PrimaryBannerManager(events: Observer<HomeEvent>, val name: String) : CardSectionManager(events) {

    fun bind(data: HomeCards, showBanners: Boolean): Section =
        bind(if (showBanners) data else data.copy(cards = emptyList()))
}
