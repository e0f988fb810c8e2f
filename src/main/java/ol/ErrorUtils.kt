/*
 * Turns a TextInputLayout's error on with a message, or off; show and setError are other names for
 * showError, and clear is another name for clearError.
 */
package ol

import com.google.android.material.textfield.TextInputLayout

/** Shows and clears a form field's error. */
object ErrorUtils {

    fun showError(layout: TextInputLayout, message: String) {
        layout.isErrorEnabled = true
        layout.error = message
    }

    fun clearError(layout: TextInputLayout) {
        layout.error = null
        layout.isErrorEnabled = false
    }

    fun show(layout: TextInputLayout, message: String) = showError(layout, message)

    fun setError(layout: TextInputLayout, message: String) = showError(layout, message)

    fun clear(layout: TextInputLayout) = clearError(layout)
}
