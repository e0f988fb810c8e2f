package ticker

import androidx.annotation.ColorInt

/**
 * Two colours for a signed value: positive for a rise (or zero), negative for a fall.
 */
class ColorPair(@ColorInt val positive: Int, @ColorInt val negative: Int) {
    @ColorInt
    fun resolve(isPositive: Boolean): Int = if (isPositive) positive else negative
}
