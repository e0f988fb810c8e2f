/*
 * Holds the chart screen's views. Each one is looked up by id once, when the binding is built, so
 * callers reach it as a property and never search the view tree again. The header has back and
 * rotate icons and the buy, sell and total counts. The chart is a web view with a progress bar and
 * a message view. The bottom bar holds the buy, sell, trade, watchlist and quote buttons.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of activity_charts.xml. */
class ActivityChartsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * These properties are set in declaration order by the private constructor, and bind is the
     * only caller of that constructor.
     */
    val rootLayout: ViewGroup = rootView.findViewById(R.id.rootLayout)
    val toolbarLayout: ViewGroup = rootView.findViewById(R.id.toolbarLayout)
    val icBack: ImageView = rootView.findViewById(R.id.icBack)
    val btnRotateScreen: ImageView = rootView.findViewById(R.id.btnRotateScreen)
    val tvBuyCount: TextView = rootView.findViewById(R.id.tvBuyCount)
    val tvSellCount: TextView = rootView.findViewById(R.id.tvSellCount)
    val tvTotalCount: TextView = rootView.findViewById(R.id.tvTotalCount)
    val chartWebView: WebView = rootView.findViewById(R.id.chartWebView)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)
    val msgView: TextView = rootView.findViewById(R.id.msgView)
    val bottomLayout: ViewGroup = rootView.findViewById(R.id.bottomLayout)
    val btnBuy: Button = rootView.findViewById(R.id.btnBuy)
    val btnSell: Button = rootView.findViewById(R.id.btnSell)
    val btnTrade: Button = rootView.findViewById(R.id.btnTrade)
    val btnAddToWatchlist: Button = rootView.findViewById(R.id.btnAddToWatchlist)
    val btnQuote: Button = rootView.findViewById(R.id.btnQuote)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ActivityChartsBinding(view)
    }
}
