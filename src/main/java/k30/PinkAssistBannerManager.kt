package k30

import e30.CardTabManager
import e30.MarketTab
import homemodel.HomeCards
import io.reactivex.Observer
import t20.HomeEvent

/** The investing assistant's banner: its cards under a greeting by name for a logged-in user. */
class PinkAssistBannerManager(events: Observer<HomeEvent>, private val loggedIn: Boolean, private val name: String) : CardTabManager(events) {

    override fun create(cards: HomeCards): MarketTab =
        super.create(if (loggedIn && name.isNotEmpty()) cards.copy(title = "Hi $name, ${cards.title}") else cards)
}
