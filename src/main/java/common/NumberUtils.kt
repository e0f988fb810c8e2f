package common

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {
    /** [value] rounded half up to two decimals. */
    fun roundOff(value: Float): Double = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
}
