/*
 * Lists the corporate actions of one type for a trading symbol. newInstance maps a tab position to
 * a CorpActionTypes entry and stores its key and the symbol as arguments. Once onViewCreated has
 * set up a single-section linear list and started the presenter, renderState receives a
 * CorpActionState made of a header item and an item list. The header decides the container
 * background and whether the empty view is visible. For dividend, split or rights actions it also
 * becomes the section header. Each item becomes one row of the matching type, or the section shows
 * its empty state when there are no items.
 */
package com.calrirex.mobile.quote.moreinfo.corpaction

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import com.xwray.groupie.Group as ListItem

import if0.FragmentCorpActionBinding

import javax.inject.Inject

import jh0.BonusAction
import jh0.CorpActionItem
import jh0.CorpActionState
import jh0.CorpActionTypes
import jh0.DividendAction
import jh0.RightsAction
import jh0.SplitAction

import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

import sections.ListSection

import qf0.CorpActionPresenter
import qf0.CorpActionView

import rf0.BonusItem
import rf0.DividendHeaderItem
import rf0.DividendItem
import rf0.RightsHeaderItem
import rf0.RightsItem
import rf0.SplitHeaderItem
import rf0.SplitItem

import analytics.AnalyticsEvents

import logging.ErrorLogger

class CorpActionFragment : BaseFragment(), CorpActionView {

    @Inject
    lateinit var presenter: CorpActionPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var section: ListSection

    lateinit var binding: FragmentCorpActionBinding

    /**
     * A BonusAction or any other type leaves headerItem null, so setHeader is not called and the
     * section's header is left as it was.
     */
    fun addHeaderItem(item: CorpActionItem) {
        var headerItem: ListItem? = null
        if (item is DividendAction) {
            headerItem = DividendHeaderItem(item)
        } else if (item is SplitAction) {
            headerItem = SplitHeaderItem(item)
        } else if (item is RightsAction) {
            headerItem = RightsHeaderItem(item)
        }
        if (headerItem != null) {
            section.setHeader(headerItem)
        }
    }

    fun setupRecycler() {
        section = ListSection { presenter.start() }
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.recycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    fun FragmentCorpActionBinding.updateBackground(item: CorpActionItem) {
        // Dividend, split and rights actions get the surface color with emptyView visible. Every
        // other item gets the background color with emptyView hidden.
        val (colorId, setEmptyView) = when (item) {
            is DividendAction -> R.color.color_surface to true
            is SplitAction -> R.color.color_surface to true
            is RightsAction -> R.color.color_surface to true
            else -> R.color.color_background to false
        }
        // ContextCompat.getColor turns the resource id into a color int for this context.
        container.setBackgroundColor(ContextCompat.getColor(requireContext(), colorId))
        emptyView.visibility = if (setEmptyView) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_corp_action

    override fun renderState(uiModel: UiState<CorpActionState>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is ErrorState) {
            errorLogger.logError("quotecorpaction","StockDetail/CorporateActions",uiModel.error)
            section.showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            // Destructuring splits the state into its header item and its list of actions.
            val (headerItem, items) = uiModel.data
            // The background and emptyView visibility are set from the header before the header
            // row itself is added.
            binding.updateBackground(headerItem)
            addHeaderItem(headerItem)
            if (items.isNotEmpty()) {
                val listItems = items.map {
                    // This when is used as the value of the map lambda and has no else branch, so
                    // the compiler requires it to cover every CorpActionItem subtype. A new
                    // subtype needs a branch here.
                    when (it) {
                        is DividendAction -> DividendItem(it)
                        is SplitAction -> SplitItem(it)
                        is BonusAction -> BonusItem(it)
                        is RightsAction -> RightsItem(it)
                    }
                }
                section.update(listItems)
            } else {
                // This hides emptyView even if updateBackground just made it visible, leaving only
                // the section's own empty state on screen.
                binding.emptyView.visibility = View.GONE
                section.showEmpty()
            }
        }
    }

    override fun onDestroyView() {
        presenter.stop()
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCorpActionBinding.bind(view)
        setupRecycler()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onBackPressed(): Boolean {
        return section.handleBackPress()
    }

    companion object {
        fun newInstance(tradeSymbol: String, position: Int): CorpActionFragment {
            // getOrNull returns null for a negative or too-large position, which ends in an
            // IllegalStateException. For example, position 3 throws when all() has three entries.
            val type = CorpActionTypes.all().getOrNull(position) ?: throw IllegalStateException("Invalid position $position")
            val fragment = CorpActionFragment()
            // The type key and the symbol are stored under the keys "corpActionType" and
            // "tradingSymbol".
            fragment.arguments =
                bundleOf("corpActionType" to type.key, "tradingSymbol" to tradeSymbol)

            return fragment
        }
    }

}
