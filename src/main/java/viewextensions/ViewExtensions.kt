package viewextensions

import android.view.View

/** Shows the view, or takes it out of the layout. */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
