package ef0

import com.calrirex.mobile.R

/** The figures a quote's overview grid shows, in order, by their label. */
object FinancialTypeIds {
    val LAST_PRICE = R.string.quote_label_last_price
    val CHANGE = R.string.quote_label_change
    val OPEN = R.string.quote_label_open
    val HIGH = R.string.quote_label_high
    val LOW = R.string.quote_label_low
    val PREVIOUS_CLOSE = R.string.quote_label_previous_close
    val LOT_SIZE = R.string.quote_label_lot_size
    val TICK_SIZE = R.string.quote_label_tick_size

    val all = listOf(LAST_PRICE, CHANGE, OPEN, HIGH, LOW, PREVIOUS_CLOSE, LOT_SIZE, TICK_SIZE)
}
