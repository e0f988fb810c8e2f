/*
 * Inflates the exit confirmation layout and looks up its four child views once, so callers reach
 * them as typed properties instead of searching the tree each time. The inflated view itself is
 * the root.
 */
package m50

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The exit confirmation's views: its title, the closing orders, the close icon and the confirm button. */
class ConfirmExitBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val recyclerView: RecyclerView,
    val imgClose: ImageView,
    val btnConfirmOrCancel: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ConfirmExitBinding {
            // With no parent given, the layout root's layout params from the XML are not applied
            // here.
            val view = inflater.inflate(R.layout.insta_confirm_exit, null, false)
            // Each requireViewById throws if its id is missing from the layout.
            return ConfirmExitBinding(view, view.requireViewById(R.id.insta_exit_title), view.requireViewById(R.id.insta_exit_orders),
                view.requireViewById(R.id.insta_exit_close), view.requireViewById(R.id.insta_exit_confirm))
        }
    }
}
