/*
 * Builds a three-tab ViewPager of EduMoChapterFragment pages, linked to a TabLayout indicator.
 * readArguments turns a one-based module type string into the zero-based tab that opens first.
 * getItem maps each position back to a one-based module level for the chapter page. During view
 * creation, the pager is built first, then it jumps to moduleLevel, and then the presenter starts.
 */
package com.calrirex.mobile.edumo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.edumo.edumochapter.EduMoChapterFragment
import fz.FragmentEduMoPagerBinding
import l00.EduMoPagerPresenter
import l00.EduMoPagerView
import xj0.FadePageTransformer
import pager.PagerAdapter
import pager.PagerAdapterType
import screen.ScreenConfig
import javax.inject.Inject

class EduMoPagerFragment : InvestorPagerBaseFragment(), EduMoPagerView {

    override fun getLayoutId(): Int =
        R.layout.fragment_edu_mo_pager
    private lateinit var binding: FragmentEduMoPagerBinding

    private lateinit var viewPagerAdapter: PagerAdapter

    @Inject lateinit var presenter: EduMoPagerPresenter

    /**
     * This is a zero-based pager position. It stays 0 unless readArguments finds arg_module_type
     * before onViewCreated reads it.
     */
    private var moduleLevel = 0

    override fun getPagerAdapterType(): PagerAdapterType = viewPagerAdapter

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> =
        binding.pager to binding.indicator

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.DEFAULT.copy(
            showMenu = true,
            showBottomNavigation = false
        )
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentEduMoPagerBinding.bind(view)
        // The binding is bound before super.onViewCreated, because getCustomView reads it.
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_edu_mo)
        setupViewPager()
        // This overrides the currentItem = 0 set inside setupViewPager. For example, a module type
        // of "3" gives moduleLevel 2, which opens the third tab.
        binding.pager.currentItem = moduleLevel
        presenter.start()
    }

    private fun setupViewPager() {
        viewPagerAdapter = PagerAdapter(
            fm = childFragmentManager,
            context = requireContext(),
            listener = this
        ).apply {
            setTitles(R.array.app_edu_mo_titles)
        }

        binding.pager.apply {
            adapter = viewPagerAdapter
            currentItem = 0
            setPageTransformer(true, FadePageTransformer())
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
        }

        binding.indicator.setupWithViewPager(binding.pager)
    }

    override fun readArguments(bundle: Bundle) {
        if (bundle.containsKey("arg_module_type")) {
            // The value is stored as a String, and toInt throws NumberFormatException if the text
            // is not numeric.
            val moduleType = bundle.getString("arg_module_type", "1")
            // Module types start at 1, pager positions at 0
            moduleLevel = moduleType.toInt().minus(1)
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Position 0 maps to module level 1, position 1 to level 2 and position 2 to level 3,
            // which is the reverse of the shift in readArguments. Any other position throws.
            0, 1, 2 -> {
                EduMoChapterFragment().apply {
                    arguments = Bundle().apply {
                        putInt("arg_module_level", position.plus(1))
                    }
                }
            }
            else -> throw IllegalStateException("Invalid position $position")
        }
    }
}
