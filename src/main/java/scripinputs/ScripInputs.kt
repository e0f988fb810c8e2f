package scripinputs

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import com.calrirex.mobile.data.scrip.FuturesScrip
import com.calrirex.mobile.data.scrip.OptionsScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.scrip.SpreadScrip
import java.util.Calendar
import java.util.Date

/** What the order form's fields accept for a scrip: price decimals, and how far a good-till-date order may run. */
object ScripInputs {

    /** A decimal price input with at most the market's decimals (four for currency, two otherwise). */
    fun inputConfig(scrip: Scrip): Pair<Int, Array<InputFilter>> {
        val decimals = if (scrip.market.isCurrency()) 4 else 2
        return (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) to arrayOf(DecimalsFilter(decimals))
    }

    /** The last day a good-till-date order may run: the contract's expiry, or a year ahead for a scrip without one. */
    fun gtdRange(scrip: Scrip): Date = when (scrip) {
        is FuturesScrip -> scrip.expiryDate.date
        is OptionsScrip -> scrip.expiryDate.date
        is SpreadScrip -> scrip.expiry1.date
        else -> Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.time
    }

    private class DecimalsFilter(private val decimals: Int) : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            val dot = result.indexOf('.')
            return if (dot >= 0 && (result.length - dot - 1 > decimals || result.indexOf('.', dot + 1) >= 0)) "" else null
        }
    }
}
