/*
 * Converts dp to pixels with the screen's density.
 */
package dm

import android.content.Context
import android.util.TypedValue

/** Density-independent pixels to the screen's pixels. */
object DpConverter {

    fun dpToPx(context: Context, dp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * The Int is widened to Float first, so 16 dp at density 2 gives 32f.
     */
    fun toPixels(context: Context, dp: Int) = dpToPx(context, dp.toFloat())
}
