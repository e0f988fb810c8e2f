/*
 * Turns portfolio banner cards into one Section of card rows and reports taps on them as
 * BannerClicked.
 */
package bannersection

import android.view.View
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import io.reactivex.Observer
import portfoliodata.PortfolioData
import presentation.PortfolioUiEvent

/** The portfolio's banners; a tapped banner opens its page. */
class BannerManager(private val events: Observer<PortfolioUiEvent>) {

    /**
     * One section is reused by every createSection call; update swaps its rows.
     */
    private val section = Section()

    fun createSection(banners: List<PortfolioData.Card>): Section {
        // Each row keeps its card as its entry, so a tap can recover it.
        section.update(banners.map { MfCardItem(it.title, it.detail, "", it, null) })
        return section
    }

    fun onItemClick(item: Item<*>, view: View) {
        // Taps on items outside this section are ignored, since getPosition gives -1 for them.
        if (section.getPosition(item) < 0) return
        ((item as? MfCardItem)?.entry as? PortfolioData.Card)?.let { events.onNext(PortfolioUiEvent.BannerClicked(it)) }
    }
}
