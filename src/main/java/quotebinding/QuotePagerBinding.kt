/*
 * Finds the quote pager layout's views by id once, when bound, and holds them for the screen. All
 * lookups run in the constructor, so bind needs that layout's inflated root.
 */
package quotebinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.view.MessageLayout
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_quotes_pager.xml. */
class QuotePagerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each field takes findViewById's result as a non-null type, so an id missing from the bound
     * layout throws when binding, not later on first use.
     */
    val cdQuotePager: View = rootView.findViewById(R.id.cdQuotePager)
    val header: View = rootView.findViewById(R.id.header)
    val tabSegment: TabLayout = rootView.findViewById(R.id.tabSegment)
    val footer: View = rootView.findViewById(R.id.footer)
    val pager: CustomViewPager = rootView.findViewById(R.id.pager)
    val btnBuy: Button = rootView.findViewById(R.id.btnBuy)
    val btnSell: Button = rootView.findViewById(R.id.btnSell)
    val showMsgLayout: MessageLayout = rootView.findViewById(R.id.showMsgLayout)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java callers write QuotePagerBinding.bind(view) without going through Companion.
         */
        @JvmStatic
        fun bind(view: View) = QuotePagerBinding(view)
    }
}
