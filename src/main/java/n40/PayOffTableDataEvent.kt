package n40

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView

/** The overview worked out the pay-off table at expiry; null when there is none. */
data class PayOffTableDataEvent(val rows: List<PayOffTableView.PayOffTableUiData>?)
