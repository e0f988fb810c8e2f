/*
 * A news search screen: the presenter reads query text from searchTextChanges and sends back
 * states that render turns into article rows in one ListSection. onViewCreated binds the layout,
 * styles the inner text field of the search widget, builds the list, opens the soft keyboard and
 * only then attaches the presenter. render, clearSection and hasItems all use the lateinit
 * section, so none of them may run before setupRecyclerView. The keyboard is hidden on pause and
 * on view teardown, where the presenter is detached and the adapter is dropped.
 */
package com.calrirex.mobile.news.newssearch

import analytics.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentNewsSearchBinding
import decoration.ItemSpacingDecoration
import io.reactivex.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import sections.ListSection
import articles.NewsArticle
import newsscreen.UiEvent
import articleitems.ArticleItem
import searchcontract.NewsSearchPresenter
import searchcontract.NewsSearchView
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import javax.inject.Inject
import uistate.UiState

class NewsSearchFragment : MOSLCommonFragment(), NewsSearchView {

    lateinit var binding: FragmentNewsSearchBinding
    @Inject lateinit var presenter: NewsSearchPresenter

    lateinit var section: ListSection

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    private val uiEvent = PublishSubject.create<UiEvent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNewsSearchBinding.bind(view)
        setTitleRes(R.string.app_page_title_news)

        // The search widget's styling goes on its inner text field, which is looked up by the
        // appcompat id.
        val searchText: EditText = binding.search.findViewById(androidx.appcompat.R.id.search_src_text)
        // Adds 6 px to each line and then multiplies the line height by 3.
        searchText.setLineSpacing(6f, 3.0f)

        val secondaryText = ContextCompat.getColor(requireContext(), R.color.secondary_text_color)
        val primaryTextColor = ContextCompat.getColor(requireContext(), R.color.primary_text_color)
        // Interpreted as 14 sp.
        searchText.textSize = 14f
        searchText.setTextColor(secondaryText)
        searchText.setHintTextColor(primaryTextColor)

        // The list is built before presenter.attach so that section exists if the presenter
        // renders straight away.
        setupRecyclerView()
        showKeyboard()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.detach()
        hideKeyboard()
        // Detaches the adapter from the RecyclerView being destroyed, because the fragment keeps
        // groupAdapter in a field beyond the view's life.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        // The lambda given to the section does nothing here.
        section = ListSection { }

        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        val recyclerView = binding.recyclerView
        val itemAnimator = recyclerView.itemAnimator
        // Turning off change animations stops rows from cross-fading when they are updated in
        // place.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
        recyclerView.adapter = groupAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The margin_medium dimension comes back in pixels as a float and is truncated to an int
        // for the spacing.
        recyclerView.addItemDecoration(ItemSpacingDecoration(recyclerView.resources.getDimension(R.dimen.margin_medium).toInt()))
    }

    override fun getLayoutId(): Int = R.layout.fragment_news_search

    /**
     * Emits the search widget's current query text on each change.
     */
    override fun searchTextChanges(): Observable<CharSequence> = binding.search.queryTextChanges()

    /**
     * The loading flag is set on every state. An error state shows the error but leaves the
     * earlier rows in place, while a success state replaces all rows; for example, 3 articles
     * become 3 ArticleItems that share uiEvent.
     */
    override fun render(uiModel: UiState<List<NewsArticle>>) {
        section.setLoading(uiModel.isLoading)
        (uiModel as? UiState.ErrorState)?.let {
            section.showError(it.error)
        }

        (uiModel as? UiState.SuccessState)?.let {
            section.clear()
            section.addAll(it.data.map { news -> ArticleItem(news, uiEvent) })
        }
    }

    override fun clearSection() {
        section.clear()
    }

    override fun hasItems(): Boolean = section.hasItems()

    override fun getPageTitle(): String = "news_search"

    /**
     * The show call is posted so that it runs after the focus request has taken effect. It targets
     * the focused descendant if there is one, otherwise the search view itself.
     */
    private fun showKeyboard() {
        val editText = binding.search
        editText.requestFocus()
        val inputMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why onPause
        // and onDestroyView both call hideKeyboard. If the keyboard is already showing, it stays
        // shown.
        editText.post {
            inputMethodManager.showSoftInput(editText.findFocus() ?: editText, InputMethodManager.SHOW_FORCED)
        }
    }

    private fun hideKeyboard() {
        val editText = binding.search
        val inputMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 means the keyboard is hidden without any extra hide conditions.
        inputMethodManager.hideSoftInputFromWindow(
            editText.windowToken,
            0
        )
    }
}
