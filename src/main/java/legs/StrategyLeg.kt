package legs

import com.calrirex.trading.core.trade.OrderAction
import scrips.ActionScrip

/** A strategy's leg on screen: the option it trades and its latest price a share. */
class StrategyLeg(val instrument: Instrument, val quote: Quote, val displayName: String?) {

    val scripCode: Int get() = instrument.scrip.scripCode

    data class Instrument(val name: String?, val transactionType: OrderAction, val scrip: ActionScrip)

    class Quote(var ltp: Float)
}
