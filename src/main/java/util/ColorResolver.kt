package util

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour value of a colour resource id. */
object ColorResolver {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    fun resolveColor(context: Context, colorRes: Int): Int = getColor(context, colorRes)
}
