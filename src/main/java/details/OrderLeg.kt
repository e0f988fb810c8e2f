package details

import com.calrirex.trading.core.trade.OrderAction
import scrips.ActionScrip

/** One option of a strategy as it is ordered: its name, scrip, side and premium a share. */
data class OrderLeg(val name: String?, val scrip: ActionScrip, val transactionType: OrderAction, val premium: Float)
