/*
 * Hosts key ratio tabs in a swipeable pager with a linked tab strip, one KeyRatioFragment per
 * page. onViewCreated assigns binding, locks portrait and wires a PagerAdapter that uses this
 * fragment as its page source. It then reads the symbol and asks the presenter to load the tab
 * list. render turns loaded tabs into translated titles for the adapter, and getItem builds each
 * page from the symbol and the page position.
 */
package com.calrirex.mobile.quote.moreinfo.keyratio.pager

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.base.PagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.moreinfo.keyratio.KeyRatioFragment
import ef0.translate
import if0.FragmentKeyRatioPagerBinding
import uistate.UiState
import mh0.KeyRatioTab
import analytics.AnalyticsEvents
import yf0.KeyRatioPagerView
import yf0.KeyRatioPresenter
import javax.inject.Inject
import pager.PagerAdapter
import pager.PagerAdapterType

class KeyRatioPagerFragment : PagerBaseFragment(), KeyRatioPagerView {
    lateinit var binding: FragmentKeyRatioPagerBinding

    lateinit var mAdapter: PagerAdapter
    lateinit var tradeSymbol: String
    @Inject lateinit var presenter: KeyRatioPresenter

    /**
     * Returns the lateinit mAdapter, so reading this before onViewCreated assigns it throws.
     */
    override val pagerAdapter: PagerAdapterType get() {
        return mAdapter
    }

    override fun createPagerViews(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.tabRatio
    }

    override fun getLayoutId() = R.layout.fragment_key_ratio_pager

    /**
     * The progress bar follows isLoading on every state, while the error and success checks each
     * apply only to their own state type.
     */
    override fun render( uiModel: UiState<List<KeyRatioTab>> ) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // translate gives each tab a string resource id, resolved through the context, so
            // three tabs yield three labels in the same order.
            val labels = uiModel.data.map {
                requireContext().getString(it.translate())
            }
            mAdapter.setTitles(labels)
            // Called after setTitles so the pager and the linked tab strip redraw with the new
            // titles.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Position is passed straight to KeyRatioFragment.newInstance, which throws if it falls
     * outside SessionProvider.keyRatioTabs, and tradeSymbol is the lateinit value read in
     * onViewCreated.
     */
    override fun getItem( position: Int ): Fragment {
        return KeyRatioFragment.newInstance(tradeSymbol, position)
    }

    override fun onDestroyView() {
        presenter.detach()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        // binding is assigned before super.onViewCreated, so createPagerViews or pagerAdapter
        // works if the base class uses them during that call.
        binding = FragmentKeyRatioPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
        binding.pager.apply {
            adapter = mAdapter
            currentItem = 0
            setPagingEnabled(true)
            addOnPageChangeListener(pageChangeListener)
        }
        // setupWithViewPager fills the tab strip from the adapter's page titles and makes tab taps
        // switch pages.
        binding.tabRatio.setupWithViewPager(binding.pager)

        // requireArguments throws if no arguments were set, and a missing "tradeSymbol" key
        // becomes an empty string through orEmpty.
        tradeSymbol = requireArguments().getString("tradeSymbol").orEmpty()
        presenter.load() //key ratio nodes
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance( symbol : String ): KeyRatioPagerFragment {
            val fragment = KeyRatioPagerFragment()
            // The "tradeSymbol" key must match the key read in onViewCreated.
            fragment.arguments = bundleOf(
                "tradeSymbol" to symbol
                                         )
            return fragment
        }
    }
}
