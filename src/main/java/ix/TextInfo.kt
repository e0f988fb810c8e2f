package ix

import android.widget.ImageView

/**
 * A value to show: plain [text], or, when [isTicker], a price change coloured by [change] (true:
 * up), with the [tickerValues] to print and the [adjacentImage] whose arrow follows the change.
 */
data class TextInfo(
    val text: String,
    val isTicker: Boolean = false,
    val change: Boolean = true,
    val tickerValues: TickerValues? = null,
    val adjacentImage: ImageView? = null
)
