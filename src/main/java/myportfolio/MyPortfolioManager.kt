package myportfolio

import com.xwray.groupie.Section
import homehelper.CardItem
import homehelper.HeaderItem
import homehelper.HomeEvent
import homemodel.HomeCard
import homemodel.PortfolioCard
import io.reactivex.Observer
import java.util.Locale

/** The portfolio card: invested and current value, the gain, the day's gain and the holdings; a tap opens the user's portfolio page. */
class MyPortfolioManager(private val events: Observer<HomeEvent>) {

    private val section = Section().apply { setHeader(HeaderItem("My portfolio")) }

    fun bind(card: PortfolioCard): Section {
        val summary = card.summary
        val details = card.details
        section.update(
            listOf(
                CardItem(HomeCard("Current value ${money(summary.current)}", "Invested ${money(summary.invested)}", PAGE), events),
                CardItem(HomeCard("Gain ${money(summary.gain)}", "Today ${money(details.dayGain)} · ${details.holdings} holdings", PAGE), events)
            )
        )
        return section
    }

    private fun money(value: Double) = String.format(Locale.US, "%,.2f", value)

    private companion object {
        const val PAGE = "portfolio"
    }
}
