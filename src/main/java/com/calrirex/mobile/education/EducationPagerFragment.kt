/*
 * Builds a two-tab education screen by setting up a ViewPager and linking its TabLayout indicator.
 * The pager adapter calls back into getItem to create a page for position 0 or position 1. The
 * base class reaches the pager, the tabs and the adapter through getCustomView and
 * getPagerAdapterType. When the view is created, the screen sets its title, builds the pager, logs
 * a visit event and starts the presenter. When the view is destroyed, it detaches the presenter
 * and removes the pager's adapter.
 */
package com.calrirex.mobile.education

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import fz.FragmentEducationPagerBinding
import k00.EducationPagerPresenter
import k00.EducationPagerView
import analytics.AnalyticsEvents
import analytics.CleverTapLogger
import javax.inject.Inject
import xj0.FadePageTransformer
import pager.PagerAdapter
import pager.PagerAdapterType
import screen.ScreenConfig

class EducationPagerFragment : InvestorPagerBaseFragment(), EducationPagerView {

    override fun getLayoutId(): Int =
        R.layout.fragment_education_pager

    @Inject lateinit var presenter: EducationPagerPresenter

    @Inject lateinit var cleverTapLogger: CleverTapLogger
    private lateinit var viewPagerAdapter: PagerAdapter
    private lateinit var binding: FragmentEducationPagerBinding

    /**
     * This reads the lateinit adapter, so it can only be called after setupViewPager has run.
     */
    override fun getPagerAdapterType(): PagerAdapterType = viewPagerAdapter

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> =
        binding.pager to binding.indicator

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.DEFAULT.copy(
            showBottomNavigation = false
        )
    }

    override fun onDestroyView() {
        presenter.detachView()
        // Removing the adapter here lets the pager let go of its child page fragments before the
        // view is destroyed.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike EducationFragment, the binding is assigned before super.onViewCreated, so
        // getCustomView, which reads the binding, works if the base class calls it at that point.
        binding = FragmentEducationPagerBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_edu_mo)
        setupViewPager()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    }

    private fun setupViewPager() {
        viewPagerAdapter = PagerAdapter(
            fm = childFragmentManager,
            context = requireContext(),
            listener = this
        ).apply {
            setTitles(R.array.app_education_titles)
        }

        binding.pager.apply {
            adapter = viewPagerAdapter
            currentItem = 0
            setPageTransformer(true, FadePageTransformer())
            // The listener comes from the base class, which keeps page changes tracked there.
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
        }

        binding.indicator.setupWithViewPager(binding.pager)

        // The visit is logged every time the view is created, not just once per fragment instance.
        cleverTapLogger.logEvent(
            "edumo" to "learn_visit"
        )
    }

    /**
     * Only positions 0 and 1 are valid. Each one builds a fresh EducationFragment whose
     * arg_education_type matches the position, and any other position throws.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                EducationFragment().apply {
                    arguments = Bundle().apply { putInt("arg_education_type", 0) }
                }
            }
            1 -> {
                EducationFragment().apply {
                    arguments = Bundle().apply { putInt("arg_education_type", 1) }
                }
            }
            else -> throw IllegalStateException("Invalid position $position")
        }
    }
}
