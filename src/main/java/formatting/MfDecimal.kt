package formatting

import java.math.BigDecimal
import java.math.RoundingMode

/** Units or a value as a form field holds them: at most four decimals, no trailing zeros, no grouping (12.5, 500). */
fun Double.formatMFDecimal(): String = BigDecimal(this).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
