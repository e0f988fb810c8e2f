package widgets

import android.view.View

/** Shows a control as usable or not: enabled and opaque, or disabled and faded. */
object ViewStateUtils {
    fun setActive(view: View, active: Boolean) {
        view.isEnabled = active
        view.alpha = if (active) 1f else 0.4f
    }
}
