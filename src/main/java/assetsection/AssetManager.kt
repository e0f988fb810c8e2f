/*
 * Keeps one section whose header offers adding outside holdings and whose content is refilled with
 * a card per asset on each createSection call; the same section object is returned every time.
 * Card taps reach onItemClick, which emits AssetClicked only for cards in this section's content.
 */
package assetsection

import android.view.View
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import homehelper.HeaderItem
import io.reactivex.Observer
import mapper.EquityUiMapper
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent

/** One card an asset class (current value, invested, gain); a tapped card opens its holdings. */
class AssetManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * Its click emits AssetsAddHoldingsClicked.
     */
    private val header = HeaderItem("Your assets", "Add holdings held elsewhere") { events.onNext(PortfolioUiEvent.AssetsAddHoldingsClicked) }
    private val content = Section()
    private val section = Section().apply {
        setHeader(header)
        add(content)
    }

    fun headerGroup(): Group = header

    fun contentGroup(): Group = content

    fun createSection(assets: List<PortfolioData.Asset>): Section {
        // update diffs against the cards shown, so repeat calls replace rather than append.
        content.update(assets.map {
            MfCardItem(
                it.name,
                "Invested ${EquityUiMapper.money(it.invested)} · ${EquityUiMapper.gain(it.gain, it.gainPercent)}",
                EquityUiMapper.money(it.current), it, null
            )
        })
        return section
    }

    fun onItemClick(item: Item<*>, view: View) {
        // A negative position means the tapped item belongs to another section, so it is ignored.
        if (content.getPosition(item) < 0) return
        ((item as? MfCardItem)?.entry as? PortfolioData.Asset)?.let { events.onNext(PortfolioUiEvent.AssetClicked(it)) }
    }
}
