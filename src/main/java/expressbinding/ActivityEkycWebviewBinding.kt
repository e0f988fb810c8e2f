/*
 * A hand-written view binding: bind looks up the web view and the progress bar by id in a root
 * view, and inflate first builds that root from the layout.
 */
package expressbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout activity_ekyc_webview that the code reads, found by id. */
class ActivityEkycWebviewBinding(
    private val rootView: View,
    @JvmField val proofGroup: WebView,
    @JvmField val legItems: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id makes findViewById return null, which fails against these non-null
         * properties.
         */
        @JvmStatic
        fun bind(root: View): ActivityEkycWebviewBinding = ActivityEkycWebviewBinding(
            root,
            root.findViewById(R.id.proof_group),
            root.findViewById(R.id.leg_items)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityEkycWebviewBinding {
            // The parent only supplies layout params here. The view is added below only when
            // attachToParent asks for it.
            val root = inflater.inflate(R.layout.activity_ekyc_webview, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
