/*
 * Shows SWOT analysis results in a pager page as a RecyclerView list of styled cards, driven by an
 * injected presenter. onViewCreated binds the layout, builds one ListSection inside a Groupie
 * adapter, asks the presenter to load and emits a screen-loaded analytics event. The presenter
 * answers through render with loading, error or success states. On success the section is rebuilt
 * as a summary item plus, for each SWOT entry, a header and one item per point. The binding and
 * section only hold valid values between onViewCreated and onDestroyView.
 */
package com.calrirex.mobile.quote.moreinfo.swotanalysis

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import swotpresentation.SwotAnalysisPresenter
import swotpresentation.SwotAnalysisView
import databinding.FragmentSwotAnalysisBinding
import swotitems.SwotCardHeaderItem
import swotitems.SwotPointItem
import swotitems.SwotSummaryItem
import uistate.UiState
import sections.ListSection
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.Observable
import javax.inject.Inject
import swotdata.CardStyle
import swotdata.SwotItem
import androidx.recyclerview.widget.LinearLayoutManager

class SwotAnalysisFragment: StreamingPagerItemFragment(), SwotAnalysisView {
    var tradeSymbol: String = ""
    @Inject lateinit var presenter: SwotAnalysisPresenter
    lateinit var binding: FragmentSwotAnalysisBinding
    lateinit var section: ListSection

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_swot_analysis
    }

    // Unknown titles fall back to the strengths style.
    fun getCardStyle(title: String): CardStyle {
        // Matching is exact and case-sensitive, so a title such as "Weaknesses" or "threats" gets
        // the strengths colours.
        return when (title) {
            "Strengths" -> CardStyle(
                textColorRes = R.color.quote_swot_analysis_green,
                imageRes = R.drawable.quote_swot_green,
                title = title,
                backgroundColorRes = R.color.quote_swot_analysis_background_strength
            )

            "Weakness" -> CardStyle(
                textColorRes = R.color.quote_swot_analysis_orange,
                imageRes = R.drawable.quote_swot_yellow,
                title = title,
                backgroundColorRes = R.color.quote_swot_analysis_background_weakness
            )

            "Opportunities" -> CardStyle(
                textColorRes = R.color.quote_swot_analysis_blue_tc,
                imageRes = R.drawable.quote_swot_blue,
                title = title,
                backgroundColorRes = R.color.quote_swot_analysis_background_opportunity
            )

            "Threats" -> CardStyle(
                textColorRes = R.color.quote_swot_analysis_red_tc,
                imageRes = R.drawable.quote_swot_red,
                title = title,
                backgroundColorRes = R.color.quote_swot_analysis_background_threat
            )

            else -> CardStyle(
                textColorRes = R.color.quote_swot_analysis_green,
                imageRes = R.drawable.quote_swot_green,
                title = title,
                backgroundColorRes = R.color.quote_swot_analysis_background_strength
            )
        }
    }

    override fun render(uiModel: UiState<List<SwotItem>>) {
        // Runs for every state, so both the section's loading view and the swipe spinner are
        // cleared once an error or success arrives.
        updateRefreshState(binding.swipeRefresh, section, uiModel.isLoading)
        // Error and success are tested separately, not as if/else, so a state that is neither only
        // updates the loading flags.
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val list = uiModel.data
            // Clearing first makes a refresh replace the previous cards instead of appending to
            // them.
            section.clear()
            // The summary receives the whole list, including entries that have no points.
            section.add(SwotSummaryItem(data = list))
            list.forEach {
                val groupList = mutableListOf<Group>()
                // An entry with no points adds nothing. For example, "Strengths" with 3 points
                // gives 4 groups (header plus 3 points), while "Threats" with 0 points adds an
                // empty list.
                if (it.points.isNotEmpty()) {
                    val cardStyle = getCardStyle(it.title)
                    groupList.add(SwotCardHeaderItem(cardStyle = cardStyle))
                    it.points.forEach { point ->
                        groupList.add(
                            SwotPointItem(
                                point = point,
                                cardStyle = cardStyle
                            )
                        )
                    }
                }
                section.addAll(groupList)
            }
        }
    }

    /**
     * Becomes true once render has put items into the section, for example after a success.
     */
    override fun isDataLoaded(): Boolean = section.hasItems()

    fun setupRecyclerView() {
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Tells RecyclerView that changes to the items do not change its own size, so it can
            // skip relayout on updates.
            setHasFixedSize(true)
            adapter = groupAdapter
        }
        // The section gets a callback that reloads through the presenter. It must exist before
        // loadData because render writes into it.
        section = ListSection { presenter.loadData() }
        section.setEventSubject(analyticsEvents)
        groupAdapter.add(section)
    }

    override fun getTitle() = "Swot Analysis"

    // Emits each time the user pulls to refresh.
    override fun getRefreshSignal(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    fun updateRefreshState(
        swipeRefreshLayout: SwipeRefreshLayout,
        section: ListSection,
        isLoading: Boolean
    ) {
        section.setLoading(isLoading)
        swipeRefreshLayout.isRefreshing = isLoading
    }

    override fun onDestroyView() {
        // Disposing first stops further render calls from reaching a binding that is being torn
        // down. Nulling the adapter lets it release the old views.
        presenter.dispose()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSwotAnalysisBinding.bind(view)
        setupRecyclerView()
        // Must run after setupRecyclerView, because render uses both section and binding.
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        fun newInstance(tradeSymbol: String, scripCode: Int, exchangeCode : Int): SwotAnalysisFragment {
            val fragment = SwotAnalysisFragment()
            // Stored as fragment arguments under these keys, so the values survive fragment
            // recreation.
            fragment.arguments = bundleOf(
                "TradeSymbol" to tradeSymbol,
                "ScripCode" to scripCode,
                "ExchangeCode" to exchangeCode
            )
            return fragment
        }
    }

}
