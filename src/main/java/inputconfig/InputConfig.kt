package inputconfig

import android.text.InputFilter
import android.text.InputType

/**
 * The input type and filters of an amount or units field: numbers, with a decimal point when
 * [allowDecimal], hidden when [isPassword]; at most 12 characters.
 */
fun getInputFiltersAndType(allowDecimal: Boolean, isPassword: Boolean): Pair<Int, Array<InputFilter>> {
    var type = InputType.TYPE_CLASS_NUMBER
    if (allowDecimal) type = type or InputType.TYPE_NUMBER_FLAG_DECIMAL
    if (isPassword) type = type or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    return type to arrayOf<InputFilter>(InputFilter.LengthFilter(12))
}
