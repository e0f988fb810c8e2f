/*
 * The presenter lists actions, listens for picks and closes the sheet through this. It also
 * exposes an analytics event stream and an empty-state query.
 */
package restructure

import analytics.AnalyticsEvents
import com.calrirex.mobile.portfolio.restructureportfolio.SheetAction
import io.reactivex.Observable

/** The restructure sheet as its presenter sees it. */
internal interface PortfolioRestructureView {

    val stateEvents: Observable<AnalyticsEvents>

    fun showActions(uiModel: List<SheetAction>)

    fun actionEvents(): Observable<SheetAction>

    fun close()

    fun isEmptyStateVisible(): Boolean
}
