/*
 * Hosts the news tabs for one symbol: a CustomViewPager linked to a TabLayout, whose pages are
 * QuoteNewsFragment instances created by position. onViewCreated binds the layout, installs the
 * adapter, links the tabs, reads the symbol and calls presenter.initialize. render then writes tab
 * titles with counts into the adapter. getItem reads tradeSymbol, so it must not run before
 * onViewCreated assigns it, and onDestroyView cancels the presenter and detaches the pager's
 * adapter.
 */
package com.calrirex.mobile.quote.moreinfo.news.pager

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.base.PagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.moreinfo.news.QuoteNewsFragment
import databinding.FragmentQuotesNewsPagerBinding as PagerBinding
import javax.inject.Inject
import newsdata.NewsTypeEntry
import newslabels.getNewsTypeLabel
import newspagercontract.PagerPresenter
import newspagercontract.PagerView
import pager.PagerAdapter
import pager.PagerAdapterType
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

class QuoteNewsPagerFragment : PagerBaseFragment(), PagerView {

    companion object Factory {
        fun newInstance(symbol: String): QuoteNewsPagerFragment {
            return QuoteNewsPagerFragment().apply {
                arguments = bundleOf("tradeSymbol" to symbol)
            }
        }
    }

    @Inject
    lateinit var presenter: PagerPresenter

    lateinit var mAdapter: PagerAdapter

    lateinit var tradeSymbol: String

    /**
     * This reads binding, so calling it before binding is assigned throws, because binding is
     * lateinit.
     */
    override fun createPagerViews(): Pair<CustomViewPager, TabLayout>
        = Pair(binding.pager, binding.tabNews)

    lateinit var binding: PagerBinding

    override fun getLayoutId(): Int
        = R.layout.fragment_quotes_news_pager

    /**
     * This exposes the adapter built in onViewCreated; reading it earlier throws, because mAdapter
     * is lateinit.
     */
    override val pagerAdapter: PagerAdapterType
        get() = mAdapter

    override fun render(uiModel: UiState<List<NewsTypeEntry>>) {
        // The progress bar follows isLoading in every state, including error and success.
        showProgress(binding.progressBar, uiModel.isLoading)
        when (uiModel) {
            is ErrorState -> {
                showError(uiModel.error)
            }
            is SuccessState -> {
                // Tab titles read "<label>(<count>)"
                val tabTitles = uiModel.data.map {
                    // getNewsTypeLabel returns a string resource id that is resolved here, so a
                    // label X with count 12 becomes the title "X(12)", with no space.
                    val label = getNewsTypeLabel(it.type).let { labelResId ->
                        requireContext().getString(labelResId)
                    }
                    "$label(${it.count})"
                }
                mAdapter.setTitles(tabTitles)
                // notifyDataSetChanged makes the pager, and the TabLayout linked to it, pick up
                // the new titles.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        // newInstance maps the position to a news type and throws if the position is outside
        // NewsTypes.types.
        return QuoteNewsFragment.newInstance(tradeSymbol, position)
    }

    override fun onDestroyView() {
        presenter.cancel()
        binding.pager.apply {
            adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is assigned before super.onViewCreated, so createPagerViews can already read it
        // if the base class calls it there.
        binding = PagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        binding.pager.apply {
            adapter = mAdapter
            // The pager starts on the first tab, and swiping between tabs is enabled.
            currentItem = 0
            setPagingEnabled(true)
            addOnPageChangeListener(pageChangeListener)
        }
        binding.tabNews.setupWithViewPager(binding.pager)
        // A missing tradeSymbol argument becomes an empty string rather than null.
        tradeSymbol = requireArguments().getString("tradeSymbol").orEmpty()
        presenter.initialize()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
