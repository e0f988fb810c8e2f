package pmsheader

import android.view.View
import databinding.FragmentPortfolioDayBinding

/** Sets the PMS page's pull-to-refresh spinner, whether a pull refreshes, and its column header. */
object PmsHeaderBinder {

    fun bind(binding: FragmentPortfolioDayBinding, refreshing: Boolean, refreshEnabled: Boolean, showHeader: Boolean) {
        binding.swipeRefresh.isRefreshing = refreshing
        binding.swipeRefresh.isEnabled = refreshEnabled
        binding.header.visibility = if (showHeader) View.VISIBLE else View.GONE
    }
}
