package bd0

import android.view.View
import androidx.annotation.StringRes
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The words shown for a holdings tab's type (All, Gainers, Losers, or a fund type); an unknown type shows as Others. */
@StringRes
fun String.translate(): Int = when (lowercase()) {
    "all" -> R.string.pf_asset_all
    "gainers" -> R.string.pf_tab_gainers
    "losers" -> R.string.pf_tab_losers
    "equity" -> R.string.pf_tab_equity
    "debt" -> R.string.pf_tab_debt
    "hybrid" -> R.string.pf_tab_hybrid
    else -> R.string.pf_asset_others
}

/** Lays out the equity holdings tabs: scrollable, over the page's totals, which show with them. */
fun TabLayout.applyStyle() {
    tabMode = TabLayout.MODE_SCROLLABLE
    (parent as? View)?.visibility = View.VISIBLE
}

/** Shows the fund types' tabs (with the summary above them) once they are built; without tabs they stay hidden. */
fun TabLayout.showUploadStatus() {
    tabMode = TabLayout.MODE_SCROLLABLE
    (parent as? View)?.visibility = if (tabCount > 0) View.VISIBLE else View.GONE
}
