package extensions

import android.view.View

/** Lets the view be used or not, and dims it while it can't. */
fun View.enable(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}
