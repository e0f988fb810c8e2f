package uiutil

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned

/**
 * The input type and filters of an amount or quantity field: digits only, a decimal point when
 * [allowDecimal], a minus sign when [allowNegative]; a second point or a minus anywhere but first
 * is refused.
 */
fun createInputFilters(allowDecimal: Boolean, allowNegative: Boolean): Pair<Int, Array<InputFilter>> {
    var type = InputType.TYPE_CLASS_NUMBER
    if (allowDecimal) type = type or InputType.TYPE_NUMBER_FLAG_DECIMAL
    if (allowNegative) type = type or InputType.TYPE_NUMBER_FLAG_SIGNED
    val filter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val valid = result.withIndex().all { (i, c) ->
            c.isDigit() || (allowDecimal && c == '.' && result.indexOf('.') == i) || (allowNegative && c == '-' && i == 0)
        }
        if (valid) null else ""
    }
    return type to arrayOf(filter)
}
