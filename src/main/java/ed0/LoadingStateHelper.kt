package ed0

import android.view.View
import fd0.FragmentPortfolioDay1Binding

/** Shows a holdings page's load: the pull to refresh allowed or not, its spinner, and the summary line over the list. */
object LoadingStateHelper {

    fun update(binding: FragmentPortfolioDay1Binding, swipeToRefreshEnabled: Boolean, isLoading: Boolean, message: String) {
        binding.swipeRefresh.isEnabled = swipeToRefreshEnabled
        binding.swipeRefresh.isRefreshing = isLoading
        binding.tabs.root.visibility = View.VISIBLE
        binding.summary.text = message
    }
}
