/*
 * Lists a fund's dividend records in a RecyclerView whose Groupie adapter holds a single
 * ListSection. That section carries the loading, error and empty states as well as the rows.
 * onViewCreated binds the view, builds the list in setupRecyclerView and then starts the
 * presenter. The presenter's UiState values reach renderState, which turns each DividendRecord
 * into a DividendHistoryItem. A retry in the section publishes AnalyticsEvents.Retry on
 * analyticsEvents. onDestroyView disposes the presenter and detaches the adapter.
 */
package com.calrirex.mobile.mutualfund.quote.details.dividendhistory

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import analytics.AnalyticsEvents
import javax.inject.Inject
import databinding.FragmentAmuMovementBinding
import mfdividendhistory.DividendHistoryItem
import mfdividendhistory.DividendHistoryPresenter
import mfdividendhistory.DividendHistoryView
import mfmodel.DividendRecord
import sections.ListSection
import uistate.UiState

class DividendHistoryFragment : MOSLCommonFragment(), DividendHistoryView {

    @Inject lateinit var presenter: DividendHistoryPresenter

    lateinit var binding: FragmentAmuMovementBinding
    /**
     * Created in setupRecyclerView. renderState and isErrorShown both use it, so setupRecyclerView
     * must run before the presenter starts.
     */
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager

    private var isin: String? = null

    override fun getPageTitle(): String = "mf_dividend_history"
    override fun getQuoteIsin(): String? = isin
    override fun getLayoutId(): Int = R.layout.fragment_amu_movement

    fun setupRecyclerView() {
        // Relabels the layout's two column headers for record date and dividend per unit.
        binding.tvColumn1.setText(R.string.mf_header_label_record_date)
        binding.tvColumn2.setText(R.string.mf_text_label_dividend_unit)

        val context = requireContext()

        // The lambda runs when the section's retry is triggered and turns it into a Retry event.
        section = ListSection { analyticsEvents.onNext(AnalyticsEvents.Retry) }
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        mLayoutManager = LinearLayoutManager(context)

        binding.recyclerViewAmuMovement.apply {
            // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    /**
     * Loading is forwarded on every state. On success, clearState runs first, and then either the
     * empty state or one row per record is shown. For example, three records give three
     * DividendHistoryItem rows, and an empty list gives the empty state.
     */
    override fun renderState(uiModel: UiState<List<DividendRecord>>) {
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            section.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val dividends = uiModel.data
            section.clearState()
            if (dividends.isEmpty()) {
                section.showEmpty()
            } else {
                section.addAll(
                    dividends.map { dividend ->
                        DividendHistoryItem(dividend)
                    }
                )
            }
        }
    }

    /**
     * Answered by the section, because errors are drawn inside the list rather than in a separate
     * layout.
     */
    override fun isErrorShown(): Boolean = section.isShowingError()

    override fun readArguments(bundle: Bundle) {
        isin = bundle.getString("ISIN")
    }

    override fun onDestroyView() {
        presenter.dispose()
        // Clearing the adapter lets the RecyclerView unregister from groupAdapter, which the
        // fragment keeps after its view is destroyed.
        binding.recyclerViewAmuMovement.setAdapter(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding = FragmentAmuMovementBinding.bind(view)
        super.onViewCreated(view, bundle)

        // The list is built before start so that a state emitted straight away still finds the
        // section.
        setupRecyclerView()
        presenter.start()

        // Push the initial event to the retry subject
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
