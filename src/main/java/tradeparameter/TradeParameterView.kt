package tradeparameter

import io.reactivex.Observable

/** The trade parameters explanation as its presenter sees it. */
interface TradeParameterView {
    fun closeClicks(): Observable<Unit>
}
