package valueformat

import java.util.Locale

/** Rupee values as the forms show them: grouped thousands, two decimals ("25,000.00"). */
object ValueFormatter {

    fun format(value: Double): String = String.format(Locale.US, "%,.2f", value)
}
