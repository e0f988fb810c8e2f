/*
 * Lists research reports for a quote as expandable rows in one ListSection. The presenter's
 * UiState callback builds the rows and hands the same list to the section and to a selection
 * tracker set to single selection. Tapping a row toggles its expansion and selects it. When the
 * row opens, the list scrolls to it. Click and open events leave through one PublishSubject, split
 * by type.
 */
package com.calrirex.mobile.quote.moreinfo.research

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import gg0.QuotesResearchPresenter
import gg0.QuotesResearchView
import gg0.ResearchEvent
import gg0.ResearchItem
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import if0.FragmentQuotesResearchBinding
import io.reactivex.Observable
import uistate.UiState
import selection.SelectionAdapter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import sections.ListSection
import analytics.AnalyticsEvents
import uh0.ResearchReport
import logging.ErrorLogger
import javax.inject.Inject

class QuotesResearchFragment : BaseFragment(), QuotesResearchView {

    @Inject
    internal lateinit var presenter: QuotesResearchPresenter

    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    @Inject
    lateinit var errorLogger: ErrorLogger

    /**
     * Set to single selection; the click listener passes each tapped row to it.
     */
    val selectionTracker = SelectionAdapter<SelectionAdapter.Item>().apply {
        setSingleSelection(true)
    }

    lateinit var binding: FragmentQuotesResearchBinding

    private val uiEvent: PublishSubject<ResearchEvent> = PublishSubject.create()

    /**
     * post defers the lookup until after the current pass, so the position reflects the row just
     * toggled; NO_POSITION means the item is not in the adapter, and then nothing scrolls.
     */
    private fun scrollToTop(item: ResearchItem) {
        binding.recyclerView.post {
            val position = groupAdapter.getAdapterPosition(item)
            if (position != NO_POSITION) {
                binding.recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_quotes_research

    override fun observeResearchClicks(): Observable<ResearchEvent.Click> {
        return uiEvent.ofType(ResearchEvent.Click::class.java)
    }


    override fun observeOpenEvents(): Observable<ResearchEvent.Open> {
        return uiEvent.ofType(ResearchEvent.Open::class.java)
    }

    /**
     * Each report becomes a ResearchItem that shares the click listener and the event subject. The
     * section and the selection tracker get the same list, so both work on the same instances.
     */
    override fun onResearchUiModelChanged(
        uiModel: UiState<List<ResearchReport>>
    ) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError(
                "quotesresearch",
                "StockDetail/ResearchReport",
                error
            )

            section.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val items = uiModel.data
                .map { model ->
                    ResearchItem(model, onItemClickListener, uiEvent)
                }

            section.update(items)
            selectionTracker.setItems(items)
        }
    }

    /**
     * The screen counts as empty when the section holds no items.
     */
    override fun isSectionEmpty(): Boolean = !section.hasItems()

    override fun onDestroyView() {
        presenter.dispose()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Expansion state is read before toggling, so only a row that was collapsed and is now opening
     * scrolls into view; collapsing leaves the scroll position as it is.
     */
    private val onItemClickListener = OnItemClickListener { item, _ ->
        if (item is ResearchItem) {
            val shouldScroll = !item.isExpanded()

            item.toggleExpanded()
            selectionTracker.select(item)

            if (shouldScroll) {
                scrollToTop(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentQuotesResearchBinding.bind(view)

        setupRecyclerView()

        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        // Retrying from the section calls presenter.start() again.
        section = ListSection { presenter.start() }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }

        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )

            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    companion object {

        /**
         * The symbol is stored under the tradeSymbol key of the fragment arguments.
         */
        fun newInstance(symbol: String) = QuotesResearchFragment().apply {
            arguments =
                bundleOf("tradeSymbol" to symbol)
        }
    }
}
