/*
 * Shows a stock's top-five performance and its returns as one ListSection inside a Groupie-backed
 * RecyclerView. onViewCreated binds the view, builds the section and adapter, starts the presenter
 * load and emits a screen-loaded event. The presenter reports back through render. Errors are
 * logged and then shown in the section. A success adds the top-five block and the returns block,
 * each only when it has content and each framed by spacer and divider items.
 */
package com.calrirex.mobile.quote.moreinfo.topfiveperformance

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentTopFivePerformanceBinding
import topfivepresentation.TopFivePerformancePresenter
import topfivepresentation.TopFivePerformanceView
import uistate.UiState
import topfiveitems.DividerItem
import topfiveitems.ReturnItem
import topfiveitems.ReturnsSpacerItem
import topfiveitems.SectionHeaderItem
import topfiveitems.TopFiveItem
import topfiveitems.TopSpacerItem
import sections.ListSection
import topfivedata.TopFivePerformanceData
import analytics.AnalyticsEvents
import javax.inject.Inject
import logging.ErrorLogger

class TopFivePerformanceFragment : BaseFragment(), TopFivePerformanceView {

    @Inject lateinit var presenter: TopFivePerformancePresenter
    @Inject lateinit var errorLogger: ErrorLogger

    lateinit var binding: FragmentTopFivePerformanceBinding

    lateinit var section: ListSection

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_top_five_performance

    fun setupViews() {
        // The section must be created before the presenter loads, since render writes into it. Its
        // callback reloads through the presenter.
        section = ListSection { presenter.loadData() }

        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.add(section)

        binding.recyclerView.apply {
            adapter = groupAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun render(uiModel: UiState<TopFivePerformanceData>) {
        // Applied for every state before the error and success branches, so loading ends whichever
        // of the two arrives.
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val errorMessage = uiModel.error
            // Logs under a fixed tag and screen path before the error is shown to the user.
            errorLogger
                .logError("quotetopfive", "StockDetail/Performance", errorMessage)
            section.showError(errorMessage)
        }

        if (uiModel is UiState.SuccessState) {
            val summary = uiModel.data

            // The top-five label becomes the section's header rather than an ordinary item. The
            // block is skipped entirely when the list is empty.
            if (summary.topFive.isNotEmpty()) {
                section.setHeader(
                    SectionHeaderItem(
                        label = getString(R.string.quote_text_label_quote_top_five_performance)
                    )
                )

                section.add(TopSpacerItem())
                // Each entry becomes one row. For example, 5 entries give spacer, 5 rows and
                // divider, so 7 items.
                section.addAll(summary.topFive.map(::TopFiveItem))
                section.add(DividerItem())
            }

            // The stock-return heading depends only on stockReturnText, separately from whether
            // returns is empty.
            if (summary.stockReturnText.isNotEmpty()) {
                section.add(
                    SectionHeaderItem(
                        label = getString(R.string.quote_text_label_quote_stock_return)
                    )
                )
            }

            val returns = summary.returns
            if (returns.isNotEmpty()) {
                section.add(ReturnsSpacerItem())
                section.addAll(returns.map(::ReturnItem))
                section.add(DividerItem())
            }
        }
    }

    /**
     * True once render has added any item to the section.
     */
    override fun isDataLoaded(): Boolean = section.hasItems()

    override fun onDestroyView() {
        presenter.dispose()
        // Detaching the adapter lets it release references to the destroyed view hierarchy.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTopFivePerformanceBinding.bind(view)


        setupViews()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance(symbol: String): TopFivePerformanceFragment {
            val fragment = TopFivePerformanceFragment()
            // The symbol is passed as a fragment argument so it survives fragment recreation.
            fragment.arguments = bundleOf(
                "tradeSymbol" to symbol
            )
            return fragment
        }
    }
}
