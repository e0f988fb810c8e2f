/*
 * Hosts two pages in a tabbed `CustomViewPager`: upload at position 0 and manual entry at position
 * 1. The base fragment pulls its layout, views and adapter through `getLayoutId`, `getCustomView`
 * and `getPagerAdapterType`. Activity results are forwarded only to the upload page, and only
 * while it is the current page.
 */
package com.calrirex.mobile.portfolio.nonmofslportfolio

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.portfolio.R
import com.calrirex.mobile.portfolio.nonmofslportfolio.manual.ManualFragment
import com.calrirex.mobile.portfolio.nonmofslportfolio.upload.UploadFragment
import databinding.FundTransferResponse
import pager.PagerAdapter
import pager.PagerAdapterType
import baseview.BaseView
import screen.ScreenConfig

class NonMofslPagerFragment : InvestorPagerBaseFragment(), BaseView {
    lateinit var mAdapter: PagerAdapter
    lateinit var binding: FundTransferResponse
    override fun getPagerAdapterType(): PagerAdapterType {
       return mAdapter
    }

    /**
     * Positions must match the order of the titles given in `onViewCreated`; any position other
     * than 0 or 1 throws `IllegalStateException`.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UploadFragment()
            1 -> ManualFragment()
            else -> error("Invalid position $position")
        }
    }

    /**
     * If the current page is the manual page, or its fragment is not yet created, the safe cast
     * gives null and the result is dropped; `super` is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (mAdapter.getFragment(binding.pager.currentItem) as? UploadFragment)?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        return binding.pager to binding.tabNonMofsl
    }


    override fun getLayoutId(): Int = R.layout.fragment_non_mofsl_pager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is set before super.onViewCreated, because getCustomView reads it.
        binding = FundTransferResponse.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // mAdapter is assigned only after super, so calling getPagerAdapterType any earlier throws
        // UninitializedPropertyAccessException.
        mAdapter = PagerAdapter(childFragmentManager, requireContext(),this)
        // Title order must follow `getItem`: index 0 is upload and index 1 is manual.
        mAdapter.setTitles(listOf(getString(R.string.pf_tab_heading_upload_portfolio),
            getString(R.string.pf_tab_heading_enter_manually)))
        val pager = binding.pager
        pager.adapter = mAdapter
        pager.currentItem = 0
        pager.setPagingEnabled(true)
        pager.addOnPageChangeListener(pageChangeListener)
        // Tabs are built from the pager's adapter, which means the adapter must already be set on
        // the line above.
        binding.tabNonMofsl.setupWithViewPager(pager)
    }

    override fun getDefaultState(): ScreenConfig {
        // Building the config also sets the screen title as a side effect, and the menu is hidden.
        return ScreenConfig(showMenu = false).also { setTitleRes(R.string.pf_app_title_non_mofsl) }
    }
}
