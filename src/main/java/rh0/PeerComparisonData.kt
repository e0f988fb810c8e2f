package rh0

import com.calrirex.trading.core.ScripInfo

/** A company in the comparison: its [title], its scrip and its figures, which live prices update. */
class PeerComparisonData(val title: String, val scrip: ScripInfo, var financials: PeerFinancials, val change: Double)
