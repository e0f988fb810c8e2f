package tabs

import com.google.android.material.tabs.TabLayout
import watchlistdomain.Watchlist

/** One tab a watchlist, tagged with it, and [selected] chosen. */
fun TabLayout.setWatchlistTabs(watchlists: List<Watchlist>, selected: Watchlist) {
    removeAllTabs()
    watchlists.forEach { addTab(newTab().setText(it.name).setTag(it), false) }
    getTabAt(watchlists.indexOfFirst { it.id == selected.id }.coerceAtLeast(0))?.select()
}

/** The chosen tab's tag, or null. */
fun TabLayout.selectedTabTag(): Any? = getTabAt(selectedTabPosition)?.tag
