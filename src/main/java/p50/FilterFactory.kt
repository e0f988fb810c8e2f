package p50

import android.text.InputFilter
import android.text.InputType
import hn0.InputFormat

/** What an amount field accepts: a decimal number with the decimals of its format; a spread (more than one leg) may be below zero. */
object FilterFactory {

    fun createFilters(isMultiLeg: Boolean, format: InputFormat): Pair<Int, Array<InputFilter>> {
        val pattern = Regex((if (isMultiLeg) "-?" else "") + "\\d{0,7}(\\.\\d{0,${format.decimals}})?")
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            if (pattern.matches(result)) null else ""
        }
        var type = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (isMultiLeg) type = type or InputType.TYPE_NUMBER_FLAG_SIGNED
        return type to arrayOf(filter)
    }
}
