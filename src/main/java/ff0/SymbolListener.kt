package ff0

import dz.QuoteKey
import io.reactivex.Observable

/** The market depth page as its presenter sees it: the scrips it is asked to show, and the one it shows. */
interface SymbolListener {
    val symbolChanges: Observable<QuoteKey>
    fun setSymbol(symbol: QuoteKey)
}
