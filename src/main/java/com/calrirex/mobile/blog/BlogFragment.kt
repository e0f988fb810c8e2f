/*
 * Shows a paged, searchable blog list in a RecyclerView and exposes user input as streams for the
 * injected presenter. onViewCreated binds the view, builds the list (a ListSection inside a
 * Groupie adapter, plus a lazy-load helper sharing the layout manager and scroll listener), then
 * asks the presenter to load blogs. The presenter pushes states through showBlogs and
 * showLazyLoadState, and reads pageRequests, itemClicks, searchText and searchQueries, which come
 * from the helper or the search view. onDestroyView detaches the presenter and releases the
 * adapter and scroll listeners.
 */
package com.calrirex.mobile.blog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.FragmentBlogBinding
import decoration.ItemSpacingDecoration
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import bloglist.BlogLazyLoadHelper
import bloglist.BlogPresenter
import bloglist.BlogView
import sections.ListSection
import model.BlogItem
import analytics.AnalyticsEvents
import lazyload.PageRequest
import screen.ScreenConfig
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import javax.inject.Inject

class BlogFragment : MOSLCommonFragment(), BlogView {
    override fun getLayoutId(): Int = R.layout.fragment_blog

    @Inject lateinit var presenter: BlogPresenter
    lateinit var binding: FragmentBlogBinding
    lateinit var lazyLoadHelper: BlogLazyLoadHelper

    override fun getDefaultState(): ScreenConfig
        = ScreenConfig(
            showMenu = true
        ).also { setTitleRes(R.string.app_page_title_blog) }

    lateinit var section: ListSection

    /**
     * Assigns the lateinit section and lazyLoadHelper, so it must run before any member that reads
     * them; reading either earlier throws UninitializedPropertyAccessException.
     */
    private fun setupRecyclerView() = with(binding.recyclerView) {
        // The lambda handed to ListSection calls presenter.loadBlogs again; when it fires is
        // decided inside ListSection.
        section = ListSection { presenter.loadBlogs() }
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        val blogLayoutManager = LinearLayoutManager(requireContext())
        // The helper gets the same layout manager instance that is set on the RecyclerView below,
        // together with the section it fills.
        lazyLoadHelper = BlogLazyLoadHelper(blogLayoutManager, section)

        adapter = groupAdapter
        layoutManager = blogLayoutManager
        addOnScrollListener(lazyLoadHelper.scrollListener)
        // Rows are updated in place, so skip the change animation
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false


        // getDimension returns pixels as a float and toInt truncates, so 16.5px becomes 16.
        val spacing = resources.getDimension(R.dimen.margin_medium).toInt()
        addItemDecoration(
            ItemSpacingDecoration(
                spacing = spacing
            )
        )
    }

    /**
     * Read from lazyLoadHelper on each access, so these getters throw if used before
     * setupRecyclerView has run.
     */
    override val pageRequests: Observable<PageRequest>
        get() = lazyLoadHelper.pageRequests

    override fun showLazyLoadState(uiModel: UiState<List<BlogItem>>) =
        lazyLoadHelper.showState(uiModel)

    override val itemClicks: Observable<BlogItem>
        get() = lazyLoadHelper.itemClicks

    /**
     * The section's loading flag is set first, then the whole state goes to the helper.
     */
    override fun showBlogs(uiModel: UiState<List<BlogItem>>) {
        section.setLoading(uiModel.isLoading)
        lazyLoadHelper.updateState(uiModel)
    }

    override fun isSectionEmpty(): Boolean = !section.hasItems()

    /**
     * Trimmed, so a query of only spaces reads as an empty string.
     */
    override val searchText: String
        get() = binding.search.query.toString().trim()

    /**
     * RxBinding's queryTextChanges emits the current query on subscribe, then each change.
     */
    override val searchQueries: Observable<CharSequence>
        get() = binding.search.queryTextChanges()

    /**
     * Nulling the adapter lets the RecyclerView drop its reference to it while the fragment
     * outlives its view.
     */
    override fun onDestroyView() {
        presenter.detach()
        with(binding.recyclerView) {
            adapter = null
            clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBlogBinding.bind(view)

        setupRecyclerView()

        presenter.loadBlogs()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
