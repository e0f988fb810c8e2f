package quoteformat

import streaming.Quote
import java.util.Locale

/** A quote's day figures on one line: the last price and the day's high and low. */
object QuoteFormatter {

    fun format(quote: Quote): String =
        String.format(Locale.ENGLISH, "LTP %.2f  H %.2f  L %.2f", quote.lastPrice, quote.high, quote.low)
}
