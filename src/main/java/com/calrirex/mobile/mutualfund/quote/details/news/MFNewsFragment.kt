/*
 * Shows news for a fund, with a heading in tvTitle and one MFNewsItem row per entry in a
 * RecyclerView backed by a single ListSection. That section also handles the loading and error
 * states. onViewCreated binds the view, builds the list in setupRecyclerView and then starts the
 * presenter, whose NewsData states arrive in renderState. A retry in the section publishes
 * AnalyticsEvents.Retry on analyticsEvents. onDestroyView disposes the presenter and detaches the
 * adapter.
 */
package com.calrirex.mobile.mutualfund.quote.details.news

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import decoration.ItemSpacingDecoration
import analytics.AnalyticsEvents
import javax.inject.Inject
import mfbinding.FragmentMfQuoteNewsBinding
import mfmodel.NewsData
import mfnews.MFNewsItem
import mfnews.MFNewsPresenter
import mfnews.MFNewsView
import sections.ListSection
import uistate.UiState

class MFNewsFragment : MOSLCommonFragment(), MFNewsView {

    @Inject lateinit var presenter: MFNewsPresenter

    lateinit var binding: FragmentMfQuoteNewsBinding
    /**
     * Built in setupRecyclerView and read by renderState and isErrorShown, so it has to exist
     * before the presenter starts.
     */
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager

    private var isin: String? = null

    override fun getPageTitle(): String = "mf_news"
    override fun getQuoteIsin(): String? = isin
    override fun getLayoutId(): Int = R.layout.fragment_mf_quote_news

    /**
     * Same list setup as the other detail fragments, plus spacing between rows.
     */
    fun setupRecyclerView() {
        val context = requireContext()

        // The retry action in the section is mapped to a Retry analytics event.
        section = ListSection { analyticsEvents.onNext(AnalyticsEvents.Retry) }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        mLayoutManager = LinearLayoutManager(context)

        // getDimension returns pixels as a float, and toInt truncates it for
        // ItemSpacingDecoration. For example, 16.5 pixels becomes 16.
        binding.recyclerView.apply {
            layoutManager = mLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Use spacer decoration
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
        }
    }

    /**
     * Loading is forwarded on every state and errors go to the section. On success, the title is
     * set from the data and each newsList entry becomes one MFNewsItem. There is no empty check
     * here, so an empty newsList simply adds no rows.
     */
    override fun renderState(uiModel: UiState<NewsData>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val news = uiModel.data
            section.clearState()
            // The heading sits outside the section, so it is set directly on the binding.
            binding.tvTitle.text = news.title
            section.clearState()
            section.addAll(news.newsList.map { item ->
                MFNewsItem(item)
            })
        }
    }

    override fun isErrorShown(): Boolean = section.isShowingError()

    override fun readArguments(bundle: Bundle) {
        isin = bundle.getString("ISIN")
    }

    override fun onDestroyView() {
        presenter.dispose()
        // Detaching the adapter lets the RecyclerView drop its link to groupAdapter, which
        // outlives the view.
        binding.recyclerView.setAdapter(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Bound before super.onViewCreated so the binding exists before the base class and
        // setupRecyclerView use it.
        binding = FragmentMfQuoteNewsBinding.bind(view)
        super.onViewCreated(view, bundle)

        setupRecyclerView()
        presenter.start()

        // Push the initial event to the retry subject
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
