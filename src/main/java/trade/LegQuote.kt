package trade

import com.calrirex.trading.core.trade.OrderAction
import scrips.ActionScrip

/** A leg's scrip, side and last price a share. */
data class LegQuote(val scrip: ActionScrip, val transactionType: OrderAction, val ltp: Float)
