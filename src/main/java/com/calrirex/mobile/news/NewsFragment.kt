/*
 * Shows a paged news screen and serves as the view for a presenter. User actions such as menu
 * taps, retries and scrip clicks go into one UiEvent subject, and the typed observable methods
 * expose that subject to the presenter. The presenter sends back loading, error and success
 * states, which renderNewsItems and renderArticles draw into a single ListSection inside a Groupie
 * adapter. When news items are rendered, or when scrolling comes to rest, the fragment publishes
 * the broadcast requests for the items on screen through a relay. Streaming responses then refresh
 * the matching items. setupRecyclerView runs before presenter.start because the render methods
 * need section and mLayoutManager.
 */
package com.calrirex.mobile.news

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import articleitems.ArticleItem
import articles.NewsArticle
import dz.BroadcastRequest
import com.jakewharton.rxrelay3.BehaviorRelay
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.news.filter.NewsFilterFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.NewsBinding
import decoration.ItemSpacingDecoration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.subjects.PublishSubject
import listutils.getVisibleItems
import newsitem.NewsItem
import newsitem.NewsModel
import newsscreen.NewsPresenter
import newsscreen.NewsView
import newsscreen.UiEvent
import newstabs.NewsCategories
import newstabs.NewsTabs
import sections.ListSection
import streaming.CommodityResponse
import uistate.UiState
import user.UserType
import javax.inject.Inject

class NewsFragment : PagerItemBaseFragment(), NewsView {

  lateinit var binding: NewsBinding
  @Inject lateinit var presenter: NewsPresenter
  lateinit var section: ListSection
  lateinit var mLayoutManager: LinearLayoutManager
  lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
  val uiEvent: PublishSubject<UiEvent> = PublishSubject.create()
  /**
   * Starts as an empty list, so a new subscriber to broadcastRequests at once gets either the
   * latest visible set or an empty list.
   */
  private var streamingRelay = BehaviorRelay.createDefault<List<BroadcastRequest>>(emptyList())
  /**
   * Holds the items last passed to the section by renderNewsItems. Article renders leave it
   * unchanged, so only news items take part in visibility tracking and streaming refreshes.
   */
  private val newsItems = mutableListOf<NewsItem>()

  // Publishes the broadcast requests of the news items currently on screen.
  private val visibleItemsTask = Runnable {
    // Builds a request for every held item, and getVisibleItems uses the layout manager to narrow
    // that list before it is published.
    val visibleRequests = newsItems.map { it.model.toBroadcastRequest() }
    val visibleItems = mLayoutManager.getVisibleItems(visibleRequests)
    streamingRelay.accept(visibleItems)
  }

  /**
   * Set through setNewsType and compared with tab types to decide which filter sheet, if any, the
   * filter menu opens.
   */
  private var newsType: String = ""

  private val retryAction: () -> Unit = { uiEvent.onNext(UiEvent.Retry) }
  private val onItemClick: (NewsArticle) -> Unit = { newsArticle ->
    uiEvent.onNext(UiEvent.ScripClick(newsArticle.scripDetail?.scrip!!))
  }

  companion object Factory {
    /**
     * Chooses the category list by user type, looks up the selected tab and stores that category's
     * type under "NewsType". checkNotNull throws IllegalStateException if the lookup returns null.
     */
    fun newInstance(
      selectedNewsTab: Int,
      userType: UserType,
    ): NewsFragment {
      val fragment = NewsFragment()
      val type = if (userType.isCustomer()) {
        checkNotNull(NewsCategories.customerList()[selectedNewsTab]).type
      } else {
        checkNotNull(NewsCategories.otherList()[selectedNewsTab]).type
      }
      fragment.arguments = bundleOf("NewsType" to type)
      return fragment
    }

    /**
     * Matching ignores case and returns the index of the first match. A type that matches no
     * category gives 0, so the first tab is used.
     */
    fun indexOfNewsType(
      type: String,
      userType: UserType,
    ): Int {
      val categories = if (userType.isCustomer()) {
        NewsCategories.customerList()
      } else {
        NewsCategories.otherList()
      }
      categories.forEachIndexed { index, newsCategories ->
        if (newsCategories.type.equals(type, true)) {
          return index
        }
      }
      return 0
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = NewsBinding.bind(view)
    setHasOptionsMenu(true)
    setupRecyclerView()
    presenter.start()
    // The screen-loaded analytics event is sent only when the inherited getLoadData returns true.
    if (getLoadData()) {
      analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
  }

  override fun getMenuResId(): Int = R.menu.investor_toolbar_menus

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.nav_notification -> {
        uiEvent.onNext(UiEvent.NotificationClick)
      }
      R.id.nav_filter -> {
        // My News and the two other tabs each open the filter sheet with their own category label.
        // Every other tab shows a toast, and the method still returns true so the superclass never
        // handles the filter item.
        if (newsType == NewsTabs.myNews().type) {
          val filterFragment = NewsFilterFragment()
          filterFragment.newsCategory = "My News"
          filterFragment.show(childFragmentManager, "SortFilterBottomSheet")
        } else if (newsType == NewsTabs.otherTabOne().type || newsType == NewsTabs.otherTabTwo().type) {
          val filterFragment = NewsFilterFragment()
          filterFragment.newsCategory = "OtherNews"
          filterFragment.show(childFragmentManager, "SortFilterBottomSheet")
        } else {
          Toast.makeText(
            requireContext(),
            getString(R.string.error_msg_filter_not_available_for_selected_tab),
            Toast.LENGTH_SHORT,
          ).show()
        }
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroyView() {
    // Removing the adapter first releases the RecyclerView's hold on the adapter before the
    // presenter is detached.
    binding.recyclerView.adapter = null
    presenter.detach()
    super.onDestroyView()
  }

  override fun setNewsType(newsType: String) {
    this.newsType = newsType
  }

  override fun getPageTitle(): String = "news"

  override fun getLayoutId(): Int = R.layout.fragment_news

  override fun isFullScreen(): Boolean = section.hasItems()

  override fun broadcastRequests(): Observable<List<BroadcastRequest>> = streamingRelay

  override fun notificationClicks(): Observable<UiEvent.NotificationClick> = uiEvent.ofType()

  override fun refreshes(): Observable<UiEvent.Refresh> = uiEvent.ofType()

  override fun retryClicks(): Observable<UiEvent.Retry> = uiEvent.ofType()

  override fun backClicks(): Observable<UiEvent.Back> = uiEvent.ofType()

  /**
   * Loading is set for every state. On success, the held items and the section are replaced, and
   * after 100 ms the list scrolls to the top and posts a visibility update, so streaming follows
   * the new first rows.
   */
  override fun renderNewsItems(uiModel: UiState<List<NewsModel>>) {
    section.setLoading(uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      section.showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      val newsModels = uiModel.data
      val newsItems = newsModels.mapToItems()
      this.newsItems.clear()
      this.newsItems.addAll(newsItems)
      section.setItems(newsItems)
      binding.recyclerView.postDelayed({
        mLayoutManager.scrollToPosition(0)
        postVisibleItemsUpdate()
      }, 100)
    }
  }

  /**
   * Articles get uiEvent directly and are not added to newsItems, so they never receive streaming
   * refreshes.
   */
  override fun renderArticles(uiModel: UiState<List<NewsArticle>>) {
    section.setLoading(uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      section.showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      val articles = uiModel.data
      section.setLoading(false)
      section.setItems(
        articles.map {
          ArticleItem(it, uiEvent)
        },
      )
    }
  }

  fun List<NewsModel>.mapToItems(): List<NewsItem> {
    return map { NewsItem(it, retryAction, onItemClick) }
  }

  override fun scripClick(): Observable<UiEvent.ScripClick> = uiEvent.ofType()

  /**
   * Each response is checked against each held item, so 3 responses and 20 items make 60 checks.
   * An item is refreshed only when both the key test and matches pass.
   */
  override fun onStreamingResponse(streamingResponse: List<CommodityResponse>) {
    if (streamingResponse.isEmpty()) return
    streamingResponse.forEach {
      newsItems.forEach { item ->
        val newsModel = item.model
        if (newsModel.key() == it.key && newsModel.matches(it)) {
          item.refresh()
        }
      }
    }
  }

  /**
   * Removing any pending run before posting means several calls made before the next frame cause
   * only one publish.
   */
  fun postVisibleItemsUpdate() {
    binding.recyclerView.removeCallbacks(visibleItemsTask)
    binding.recyclerView.post(visibleItemsTask)
  }

  fun setupRecyclerView() {
    section = ListSection(retryAction)
    groupAdapter = GroupAdapter()
    mLayoutManager = LinearLayoutManager(requireContext())
    binding.recyclerView.run {
      groupAdapter.run {
        add(section)
      }
      setAdapter(groupAdapter)
      setLayoutManager(mLayoutManager)
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
      addItemDecoration(
        ItemSpacingDecoration(
          resources.getDimension(R.dimen.margin_medium).toInt(),
        ),
      )
      addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
          ) {
            super.onScrollStateChanged(recyclerView, newState)
            // Updates are posted only once scrolling is idle, not on every change of scroll state
            // during a drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              postVisibleItemsUpdate()
            }
          }
        },
      )
    }
  }
}
