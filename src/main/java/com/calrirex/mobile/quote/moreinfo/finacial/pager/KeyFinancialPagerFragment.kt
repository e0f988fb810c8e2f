/*
 * Hosts a tabbed pager of key financial views for one trade symbol. onViewCreated connects a
 * titled pager adapter and the tab layout to the pager, reads the symbol from the arguments and
 * asks the presenter for the financial types. When the types arrive, showFinancialTypes turns each
 * one into a translated title and refreshes the adapter. getItem builds a KeyFinancialFragment for
 * a page position using the stored symbol.
 */
package com.calrirex.mobile.quote.moreinfo.finacial.pager

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.app.coreui.base.PagerBaseFragment
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.quote.R
import com.calrirex.mobile.quote.moreinfo.finacial.KeyFinancialFragment
import databinding.FragmentKeyFinancialPagerBinding
import financialdata.FinancialType
import javax.inject.Inject
import keyfinancialpager.KeyFinancialPagerPresenter
import keyfinancialpager.KeyFinancialPagerView
import quoteutil.translate
import pager.PagerAdapterType
import pager.PagerAdapter as TitledPagerAdapter
import uistate.UiState

class KeyFinancialPagerFragment : PagerBaseFragment(), KeyFinancialPagerView {
    companion object {
        fun newInstance(symbol: String) =
            KeyFinancialPagerFragment().also { it.arguments = bundleOf("tradeSymbol" to symbol) }
    }

    @Inject lateinit var presenter: KeyFinancialPagerPresenter
    override fun getLayoutId(): Int = R.layout.fragment_key_financial_pager
    lateinit var binding: FragmentKeyFinancialPagerBinding
    override val pagerAdapter: PagerAdapterType get() = mAdapter
    /**
     * Hands the base class the pager and the tab views. It reads binding, so it only works after
     * bind has run in onViewCreated.
     */
    override fun createPagerViews(): Pair<CustomViewPager, TabLayout>
        {
            return binding.pager to binding.tabKey
        }
    lateinit var mAdapter: TitledPagerAdapter
    lateinit var tradeSymbol: String

    /**
     * On error, the error goes to the base showError. On success, the adapter titles are replaced
     * with one translated string per type, in list order.
     */
    override fun showFinancialTypes(uiModel: UiState<List<FinancialType>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            showError(error)
        }
        if (uiModel is UiState.SuccessState<List<FinancialType>>) {
            val data = uiModel.data
            mAdapter.setTitles(data.map { requireContext().getString(it.translate()) })
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The position is passed through unchanged. newInstance throws for any position outside
     * FinancialTypes.all().
     */
    override fun getItem(position: Int): Fragment =
        KeyFinancialFragment.newInstance(tradeSymbol, position)

    /**
     * Detaches the presenter and then clears the pager's adapter, so the pager stops holding it
     * once the view is gone.
     */
    override fun onDestroyView() {
        presenter.detach()
        binding.pager.adapter = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the other fragments, binding is assigned before super.onViewCreated. Any
        // base-class use of createPagerViews during that call can therefore already read it.
        binding = FragmentKeyFinancialPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        mAdapter = TitledPagerAdapter(childFragmentManager, requireContext(), this)
        binding.pager.apply {
            adapter = mAdapter
            currentItem = 0
            setPagingEnabled(true)
            addOnPageChangeListener(pageChangeListener)
        }
        binding.tabKey.setupWithViewPager(binding.pager)
        // A missing symbol becomes an empty string instead of null.
        tradeSymbol = requireArguments().getString("tradeSymbol").orEmpty()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }


}
