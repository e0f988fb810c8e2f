/*
 * Hosts one CorpActionFragment per corporate action type in a tabbed pager. onViewCreated binds
 * the views, attaches the tab pager adapter and links the tabs to it. It then reads the symbol
 * argument and asks the presenter to load the types. renderState turns the returned CorpActionType
 * list into translated tab titles and refreshes the adapter. getItem builds the page for a
 * position, and that page looks up its type at the same position in CorpActionTypes.all(). Because
 * of this, the title order and the order of that list have to match.
 */
package com.calrirex.mobile.quote.moreinfo.corpaction.pager

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.base.PagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.moreinfo.corpaction.CorpActionFragment

import ef0.translate

import if0.FragmentCorpActionPagerBinding

import javax.inject.Inject

import jh0.CorpActionType

import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

import sf0.CorpActionPagerPresenter
import sf0.CorpActionPagerView

import analytics.AnalyticsEvents

import pager.PagerAdapterType
import pager.PagerAdapter as TabPagerAdapter

class CorpActionPagerFragment : PagerBaseFragment(), CorpActionPagerView {

    lateinit var binding: FragmentCorpActionPagerBinding
    lateinit var mAdapter: TabPagerAdapter
    /**
     * Read from the arguments in onViewCreated and passed into each page that getItem creates.
     */
    lateinit var tradingSymbol: String

    @Inject
    lateinit var presenter: CorpActionPagerPresenter

    override fun getLayoutId(): Int
        = R.layout.fragment_corp_action_pager
    override val pagerAdapter: PagerAdapterType
        get() = mAdapter
    override fun createPagerViews(): Pair<CustomViewPager, TabLayout>
        = binding.pager to binding.tabCorp

    override fun renderState(uiModel: UiState<List<CorpActionType>>) {
        // The progress bar follows the loading flag for every state, including error and success.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            // translate() yields a string resource id, which getString resolves to the title text.
            val titles = uiModel.data.map { requireContext().getString(it.translate()) }
            mAdapter.setTitles(titles)
            // notifyDataSetChanged makes the pager and its linked tabs pick up the new titles.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each page gets the same symbol plus its own position. CorpActionFragment.newInstance throws
     * if the position has no matching type.
     */
    override fun getItem(position: Int): Fragment {
        return CorpActionFragment.newInstance(tradingSymbol, position)
    }

    override fun onDestroyView() {
        presenter.stop()
        // Detaching the adapter stops the pager from keeping the adapter once the view is
        // destroyed.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentCorpActionPagerBinding.bind(view)

        super.onViewCreated(view, savedInstanceState)
        mAdapter = TabPagerAdapter(childFragmentManager, requireContext(), this)
        binding.pager.apply {
            adapter = mAdapter
            currentItem = 0
            setPagingEnabled(true)
            // pageChangeListener comes from the base class and is registered here on the pager.
            addOnPageChangeListener(pageChangeListener)
        }
        binding.tabCorp.setupWithViewPager(binding.pager)
        // orEmpty turns a missing "tradeSymbol" argument into an empty symbol instead of null.
        tradingSymbol = requireArguments().getString("tradeSymbol").orEmpty()
        // Types are requested only after the adapter and tabs exist, so renderState always has an
        // adapter to update.
        presenter.loadTypes()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance(symbol: String): CorpActionPagerFragment {
            val fragment = CorpActionPagerFragment()
            fragment.arguments = bundleOf("tradeSymbol" to symbol)

            return fragment
        }
    }
}
