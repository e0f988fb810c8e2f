package xj

import android.view.View
import extensions.KeyboardUtils

/** Focus helpers of the leg card's fields. */
object SelectionUtils {
    fun showKeyboard(view: View) = KeyboardUtils.showKeyboard(view)
}
