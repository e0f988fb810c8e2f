package vl

import android.content.Context
import android.widget.TextView

/** A step's main button: enabled and full, or disabled and faded. */
fun TextView.setPrimaryState(enabled: Boolean, context: Context) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}

/** A step's secondary (outlined) button: enabled and full, or disabled and faded. */
fun TextView.setSecondaryState(enabled: Boolean, context: Context) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}
