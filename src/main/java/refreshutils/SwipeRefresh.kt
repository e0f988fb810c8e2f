package refreshutils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import sections.ListSection

/** Shows a load on the list: the pull-down spinner while rows are shown, else [section]'s loading row. */
fun SwipeRefreshLayout.bind(section: ListSection, loading: Boolean) {
    isRefreshing = loading && section.hasItems()
    if (loading && !section.hasItems()) section.setLoading(true)
}
