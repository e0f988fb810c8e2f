package sipform

import java.math.BigDecimal

/** What the stock SIP form shows before an order: the scrip's name and exchange, its lot size and the margin available. */
data class StockSipFormState(val title: String, val subtitle: String, val marginInfo: MarginInfo?) {

    data class MarginInfo(val lotSize: Int, val marginAvailable: BigDecimal)
}
