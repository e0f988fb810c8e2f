/*
 * Inflates or wraps the coach-mark dialog layout and resolves its seven views eagerly. inflate
 * creates the layout with no parent and passes it to bind, which casts the root and requires each
 * child by id.
 */
package ax

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The coach-mark overlay's views; its root is [containerLayout]. */
class DialogCoachmarksBinding private constructor(
    val containerLayout: FrameLayout,
    val overlayContainer: FrameLayout,
    val tooltipContainer: LinearLayout,
    val titleText: TextView,
    val footerLayout: LinearLayout,
    val skipButton: Button,
    val nextButton: Button
) : ViewBinding {

    /**
     * The same view that was passed to bind.
     */
    override fun getRoot(): View = containerLayout

    companion object {
        /**
         * With no parent, the root comes back unattached; the caller adds it to a window or view.
         */
        fun inflate(inflater: LayoutInflater): DialogCoachmarksBinding =
            bind(inflater.inflate(R.layout.dialog_coachmarks, null, false))

        /**
         * The cast throws if the root isn't a FrameLayout, and requireViewById throws if an id is
         * missing, so a changed layout fails here rather than later.
         */
        fun bind(view: View): DialogCoachmarksBinding = DialogCoachmarksBinding(
            view as FrameLayout,
            view.requireViewById(R.id.overlay_container),
            view.requireViewById(R.id.tooltip_container),
            view.requireViewById(R.id.title_text),
            view.requireViewById(R.id.footer_layout),
            view.requireViewById(R.id.skip_button),
            view.requireViewById(R.id.next_button)
        )
    }
}
