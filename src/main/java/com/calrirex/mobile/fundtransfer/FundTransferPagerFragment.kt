/*
 * Hosts a two-tab pager, withdrawal and transfer status, whose fragments getItem creates when the
 * PagerAdapter asks for a position. readArguments picks the starting tab. onViewCreated binds the
 * layout, sets the title, builds the pager in setupViewPager and only then asks the presenter to
 * load. modifiedSubject is shared state: the transfer-status child reads it to react to completed
 * transfers. onDestroyView releases the presenter and detaches the adapter before the base
 * teardown.
 */
package com.calrirex.mobile.fundtransfer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.fundtransfer.transferstatus.TransferStatusFragment
import com.calrirex.mobile.fundtransfer.withdrawfund.WithdrawFundFragment
import databinding.FragmentFundTransferPagerBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import analytics.CleverTapLogger
import pager.PagerAdapter
import pager.PagerAdapterType
import screen.ScreenConfig
import transfer.ExchangeItem
import transfer.FundTransferPresenter
import pager.PagerAdapter.Listener as PagerItemProvider

class FundTransferPagerFragment : InvestorPagerBaseFragment(), PagerItemProvider {

    private lateinit var binding: FragmentFundTransferPagerBinding

    @Inject internal lateinit var presenter: FundTransferPresenter

    private lateinit var viewPagerAdapter: PagerAdapter

    /**
     * Tab shown first; stays 0, the withdrawal tab, unless readArguments supplies another index.
     */
    private var pagerItemPosition = 0

    private lateinit var arguments: Bundle

    /**
     * Owned here and handed to the TransferStatusFragment child, which filters it down to
     * ExchangeItem.Completed values.
     */
    internal val modifiedSubject: PublishSubject<ExchangeItem> = PublishSubject.create()

    @Inject
    internal lateinit var cleverTapLogger: CleverTapLogger

    override fun getPagerAdapterType(): PagerAdapterType {
        return viewPagerAdapter
    }

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.indicator
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig(showMenu = false)
    }

    override fun readArguments(bundle: Bundle) {
        this.arguments = bundle;
        // getInt returns 0 when the key is absent, so a bundle without it opens on
        // TAB_WITHDRAWALNSTATUS.
        pagerItemPosition = bundle.getInt("pagerItemPosition")
    }

    /**
     * Maps a pager index to a new fragment; only 0 and 1 are valid, and any other index such as 2
     * throws.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            TAB_WITHDRAWALNSTATUS -> WithdrawFundFragment()
            TAB_TRANSFERSTATUS -> TransferStatusFragment()
            else -> throw IllegalStateException("Invalid position $position")
        }
    }

    /**
     * Requires binding to be set and pagerItemPosition already read, since both are used here.
     */
    fun setupViewPager() {
        viewPagerAdapter =
            PagerAdapter(childFragmentManager, requireContext(), this@FundTransferPagerFragment).apply {
                setTitles(R.array.app_fund_transfer_titles)
            }

        binding.pager.apply {
            adapter = viewPagerAdapter
            binding.pager.addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
            // Set after the adapter is attached so the index refers to a page that exists; for
            // example, 1 opens transfer status.
            currentItem = pagerItemPosition
        }
        // Runs after the adapter is in place so the tabs are built from its pages and titles.
        binding.indicator.setupWithViewPager(binding.pager)
        binding.indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    when (it.position) {
                        TAB_TRANSFERSTATUS -> {
                            // Logged only when the transfer-status tab becomes selected;
                            // reselecting it or choosing the withdrawal tab logs nothing.
                            cleverTapLogger.logEvent("fund_status_visit", emptyMap())
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onDestroyView() {
        presenter.release()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_fund_transfer_pager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned first, even before super, because getCustomView and setupViewPager both read
        // binding.
        binding = FragmentFundTransferPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_withdrawalnstatus)
        setupViewPager()
        presenter.load();
    }

    companion object {
        private const val TAB_WITHDRAWALNSTATUS = 0
        private const val TAB_TRANSFERSTATUS = 1
    }
}
