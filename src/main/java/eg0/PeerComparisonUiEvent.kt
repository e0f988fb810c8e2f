package eg0

import com.calrirex.trading.core.ScripInfo
import rh0.PeerSymbol

/** What the user does on the peer comparison tab. */
sealed class PeerComparisonUiEvent {
    /** Compare with [peer]. */
    data class Refresh(val peer: PeerSymbol) : PeerComparisonUiEvent()

    /** Open the quote of [scrip]. */
    data class SymbolSelected(val scrip: ScripInfo) : PeerComparisonUiEvent()
}
