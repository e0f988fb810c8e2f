/*
 * Binds the report progress layout: inflate builds the tree and hands its root to bind. bind finds
 * a message text, a layout, a progress bar and a status text with findViewById. @JvmField and
 * @JvmStatic expose the fields and factories to Java directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout report_progress that the code reads, found by id. */
class ReportProgressBinding(
    private val rootView: View,
    @JvmField val progressMsg: TextView,
    @JvmField val progressLayout: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val currentStatus: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ReportProgressBinding = ReportProgressBinding(
            root,
            root.findViewById(R.id.progress_msg),
            root.findViewById(R.id.progress_layout),
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.current_status)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ReportProgressBinding {
            val root = inflater.inflate(R.layout.report_progress, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
