package exitmapping

import exitdata.ExitConfirmationDetails
import exitdata.ExitLeg

/** What the exit confirmation shows: the trade [header], its P&L, the closing [orders] and whether it asks to confirm an exit. */
data class ConfirmExitParams(
    val header: String,
    val totalPl: String,
    val orders: List<ExitLeg>,
    val isConfirm: Boolean,
    val rowType: ExitConfirmationDetails.RowType
)
