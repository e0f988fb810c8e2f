/*
 * Returns the system's InputMethodManager for a context, cast from getSystemService.
 */
package xj

import android.content.Context
import android.view.inputmethod.InputMethodManager

/** The soft keyboard service. */
object InputMethods {
    fun get(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
