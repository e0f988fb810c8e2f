package databinding

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A web page screen's views (layout fragment_webview): the page, a place for its pop-up windows and the progress bars. */
class FragmentDigitalGoldBinding private constructor(
    private val rootView: View,
    val webview: WebView,
    val flContent: FrameLayout,
    val webProgress: ProgressBar,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentDigitalGoldBinding(
            view, view.requireViewById(R.id.webview), view.requireViewById(R.id.fl_content),
            view.requireViewById(R.id.web_progress), view.requireViewById(R.id.progress_bar)
        )
    }
}
