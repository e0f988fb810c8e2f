package h40

import android.view.View

/** Shows a view or takes it out of the layout. */
object VisibilityUtils {
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
}
