/*
 * Lists the news articles of one symbol for one news type, as a single page of the news pager.
 * newInstance turns a tab position into a NewsTypes entry and stores that entry's code with the
 * symbol as arguments. onViewCreated binds the view, builds a spaced list and calls
 * presenter.initialize, and results come back through render as loading, error or article rows.
 * onDestroyView cancels the presenter and detaches the adapter.
 */
package com.calrirex.mobile.quote.moreinfo.news

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentQuotesNewsBinding as QuoteNewsBinding
import decoration.ItemSpacingDecoration
import javax.inject.Inject
import logging.ErrorLogger
import articles.NewsArticle
import newscontract.QuoteNewsItem
import newscontract.QuoteNewsPresenter
import newscontract.QuoteNewsView
import newsdata.NewsTypes
import sections.ListSection
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

class QuoteNewsFragment : BaseFragment(), QuoteNewsView {

    companion object Factory {
        fun newInstance(symbol: String, position: Int): QuoteNewsFragment {
            // getOrNull turns a position outside NewsTypes.types, such as -1 or one equal to the
            // list size, into an IllegalStateException instead of an index error.
            val newsType = NewsTypes.types.getOrNull(position)
                ?: throw IllegalStateException("Invalid position $position")
            return QuoteNewsFragment().apply {
                arguments = bundleOf("newsType" to newsType.code, "tradeSymbol" to symbol)
            }
        }
    }

    @Inject
    lateinit var presenter: QuoteNewsPresenter

    lateinit var section: ListSection

    lateinit var binding: QuoteNewsBinding

    override fun getLayoutId(): Int
        = R.layout.fragment_quotes_news

    @Inject
    lateinit var errorLogger: ErrorLogger

    fun setupList() {
        // The section's lambda calls presenter.initialize, the same call that onViewCreated makes.
        section = ListSection { presenter.initialize() }
        GroupAdapter<GroupieViewHolder>().also {
            it.add(section)
            binding.recyclerView.apply {
                adapter = it
                layoutManager = LinearLayoutManager(requireContext())
                // getDimension returns pixels as a Float, and toInt truncates it, so for example
                // 12.75 becomes 12.
                addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
            }
        }
    }

    override fun render(uiModel: UiState<List<NewsArticle>>) {
        // The loading flag is applied first in every state, before the error or success branch
        // updates the section.
        section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is ErrorState -> {
                // The error is logged under this screen's tag and path before it is shown in the
                // section.
                errorLogger.log(
                    "quotekeynews",
                    "StockDetail/News",
                    uiModel.error
                )
                section.showError(uiModel.error)
            }
            is SuccessState -> {
                // Each article becomes one QuoteNewsItem, in the list's order; an empty list
                // passes no items to update.
                val items = uiModel.data.map { QuoteNewsItem(it) }
                section.update(items)
            }
        }
    }

    override fun onDestroyView() {
        presenter.cancel()
        // Detaching the adapter releases the GroupAdapter from the RecyclerView before the view
        // goes away.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = QuoteNewsBinding.bind(view)
        setupList()
        presenter.initialize()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onBackPressed(): Boolean {
        return section.handleBackPress()
    }
}
