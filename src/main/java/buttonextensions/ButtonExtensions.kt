package buttonextensions

import android.widget.Button

/** Enables or disables the button, dimming it while it is disabled. */
fun Button.setButtonEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}
