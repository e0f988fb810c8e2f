/*
 * A tabbed pager with one NewsFragment page per news category. onViewCreated wires a PagerAdapter
 * and the tab strip to the pager and then asks the presenter to load. render sets the tab titles
 * from the categories and jumps to the selected category. A page is flagged to load its data when
 * it is created as page 0 or when it is selected.
 */
package com.calrirex.mobile.news.pager

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.StreamingPagerBaseFragment
import com.calrirex.mobile.news.NewsFragment
import databinding.FragmentNewsPagerBinding
import io.reactivex.Observable
import javax.inject.Inject
import newspagerdata.NewsPagerUiModel
import pager.PagerAdapter
import pager.PagerAdapterType
import pagercontract.NewsPagerPresenter
import pagercontract.NewsPagerView
import uistate.UiState
import user.UserManager
import com.jakewharton.rxbinding3.view.clicks

class NewsPagerFragment : StreamingPagerBaseFragment(), NewsPagerView {

	lateinit var binding: FragmentNewsPagerBinding

	lateinit var mAdapter: PagerAdapter

	@Inject lateinit var presenter: NewsPagerPresenter

	@Inject lateinit var userManager: UserManager

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// binding is assigned before super.onViewCreated so it is ready if the base class reads it
		// through getCustomView or searchTextChanges.
		binding = FragmentNewsPagerBinding.bind(view)
		super.onViewCreated(view, savedInstanceState)
		setTitleRes(R.string.app_page_title_news)

		mAdapter = PagerAdapter(childFragmentManager, requireContext(), this)
		binding.pager.adapter = mAdapter
		binding.pager.currentItem = 0
		binding.pager.setPagingEnabled(true)
		binding.pager.addOnPageChangeListener(pageChangeListener)
		binding.tabNews.setupWithViewPager(binding.pager)

		// load runs after mAdapter and the pager are set up, because render uses both of them.
		presenter.load()
		analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
	}

	override fun getLayoutId(): Int = R.layout.fragment_news_pager

	/**
	 * Emits a Unit for each click on the search view, not any text.
	 */
	override fun searchTextChanges(): Observable<Unit> = binding.search.clicks()

	override fun getPagerAdapterType(): PagerAdapterType = mAdapter

	override fun getCustomView(): Pair<CustomViewPager, TabLayout> = binding.pager to binding.tabNews

	override fun onPageSelected(position: Int) {
		super.onPageSelected(position)
		(mAdapter.getFragment(position) as? NewsFragment)?.setLoadData(true)
	}

	override fun render(uiModel: UiState<NewsPagerUiModel>) {
		(uiModel as? UiState.ErrorState)?.let {
			showError(it.error)
		}

		(uiModel as? UiState.SuccessState)?.let {
			val uiData = it.data
			// Titles keep the category order, and each titleRes is resolved to a string.
			val titles = uiData.categories().map { getString(it.titleRes) }

			mAdapter.setTitles(titles)
			// Notifying the adapter lets the tab strip that is linked through setupWithViewPager
			// pick up the new titles.
			mAdapter.notifyDataSetChanged()
			// The page index comes from the selected key and the current user type, the same user type
			// that getItem passes to newInstance.
			val position = NewsFragment.indexOfNewsType(uiData.selection().key, userManager.getUserType())
			binding.pager.currentItem = position
		}
	}

	override fun getItem(position: Int): Fragment {
		val userType = userManager.getUserType()
		val categoryFragment = NewsFragment.newInstance(position, userType)
		// The pager opens on page 0 and raises no selection event for its first page, so that page
		// is flagged here.
		if (position == 0) {
			categoryFragment.setLoadData(true)
		}
		return categoryFragment
	}

	override fun onDestroyView() {
		// The presenter is detached before the base class tears down the view.
		presenter.detach()
		super.onDestroyView()
	}

}
