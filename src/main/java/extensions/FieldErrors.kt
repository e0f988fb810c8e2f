package extensions

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Shows [message] under the field. */
fun TextInputLayout.showError(message: String) {
    error = message
}

/** Takes the field's error away. */
fun TextInputLayout.clearError() {
    error = null
    isErrorEnabled = false
}

/** A tap on the field's end drawable empties it, then runs [action]. */
@SuppressLint("ClickableViewAccessibility")
fun EditText.setClearAction(action: () -> Unit) {
    setOnTouchListener { v, event ->
        val onDrawable = compoundDrawablesRelative[2] != null && event.x >= v.width - totalPaddingEnd
        if (onDrawable && event.action == MotionEvent.ACTION_UP) {
            setText("")
            action()
        }
        onDrawable
    }
}
