package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout activity_web_view that the code reads, found by id. */
class ActivityWebViewBinding(
    private val rootView: View,
    @JvmField val webView: WebView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ActivityWebViewBinding = ActivityWebViewBinding(
            root,
            root.findViewById(R.id.web_view)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityWebViewBinding {
            val root = inflater.inflate(R.layout.activity_web_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
