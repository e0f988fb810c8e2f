/*
 * Inflates the execution dialog layout with no parent and binds its status text, progress bar and
 * action button by id. inflate ends in bind, so a view inflated elsewhere can be bound directly
 * with the same lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order execution dialog's views: what it is doing, how far it is, and its button. */
class PlaceOrderExecutionBinding private constructor(
    private val rootView: View,
    val statusText: TextView,
    val progressBar: ProgressBar,
    val actionButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PlaceOrderExecutionBinding =
            bind(inflater.inflate(R.layout.place_order_execution, null, false))

        /**
         * requireViewById throws if an id is absent, so a mismatched layout fails here, at bind
         * time.
         */
        fun bind(view: View) = PlaceOrderExecutionBinding(
            view,
            view.requireViewById(R.id.status_text),
            view.requireViewById(R.id.progress_bar),
            view.requireViewById(R.id.action_button)
        )
    }
}
