package es0

import kotlin.math.sign

/** A leg's live tick as its card shows it, read from the streamed [tick]. */
class Quote(private val tick: streaming.Quote) {

    /** The move from the previous close, in rupees. */
    val priceChange: Double get() = tick.change

    val percentChange: Double get() = tick.changePercent

    /** The percentage move with two decimals, e.g. -1.25. */
    val percentChangeText: String get() = "%.2f".format(tick.changePercent)

    val netChange: Float get() = tick.change.toFloat()

    val lastPrice: String get() = tick.displayText

    /** 1 for a rise, -1 for a fall, 0 for no move. */
    fun direction(): Int = tick.change.sign.toInt()
}
