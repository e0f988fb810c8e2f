package addfundbrokerage

import addfundui.AddFundUiEvent
import analytics.AnalyticsEvents
import io.reactivex.Observable

/** The brokerage plans sheet as its presenter drives it. */
interface HasLaunchableUiEvents {
    fun analyticsEvents(): Observable<AnalyticsEvents>
    fun brokerageSchemeEvents(): Observable<AddFundUiEvent.BrokerageSchemeEvent>

    /** Marks the plan [schemeId] at [lastPosition] as the chosen one. */
    fun onSchemeSelected(schemeId: String, fromChip: Boolean, lastPosition: Int)
    fun needsNavbarColorChange(): Boolean
}
