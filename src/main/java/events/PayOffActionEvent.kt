package events

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView.PayOffTableUiData

/** The overview's pay-off rows at expiry as the pay-off tab is handed them; null when there are none. */
data class PayOffActionEvent(val rows: List<PayOffTableUiData>?)
