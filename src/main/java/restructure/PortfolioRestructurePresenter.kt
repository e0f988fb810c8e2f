/*
 * Maps each sheet action to a portfolio page. attach() lists the actions, and on each pick it
 * opens the mapped page through PortfolioPages and then closes the sheet.
 */
package restructure

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.portfolio.restructureportfolio.SheetAction
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The ways to complete the portfolio the sheet offers: each opens the page that does it and
 * closes the sheet.
 */
internal class PortfolioRestructurePresenter @Inject constructor(
    private val view: PortfolioRestructureView,
    private val activity: FragmentActivity
) {

    private val disposables = CompositeDisposable()

    /**
     * linkedMapOf keeps insertion order, so the actions show in this order. An emitted SheetAction
     * finds its page only if it equals a key here.
     */
    private val pages = linkedMapOf(
        SheetAction(R.string.pf_action_add_outside_holdings, R.drawable.ic_up_arrow_small) to PortfolioPages.NON_MOFSL,
        SheetAction(R.string.pf_app_title_pms, R.drawable.ic_down_arrow_small) to PortfolioPages.PMS
    )

    fun attach() {
        view.showActions(pages.keys.toList())
        view.actionEvents().subscribe { action ->
            pages[action]?.let { PortfolioPages.open(activity, it) }
            // The sheet closes even when the picked action has no page mapped.
            view.close()
        }.addTo(disposables)
    }

    /**
     * clear() keeps the container usable, so attach() can run again.
     */
    fun detach() = disposables.clear()
}
