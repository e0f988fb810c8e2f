/*
 * Shows a fund's portfolio breakdown in one RecyclerView. The presenter pushes a UiState into
 * renderUiModel. On success the adapter is rebuilt from up to three groups, built by the
 * allocation, sector and holding managers in that order, and any part with no items is skipped.
 * onViewCreated binds the view and creates the section and managers before presenter.start, and
 * onDestroyView detaches the presenter.
 */
package com.calrirex.mobile.mutualfund.quote.details.portfoliodetail

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentMfPortfolioDetailBinding
import fundmodel.PortfolioDetail
import javax.inject.Inject
import portfoliomanager.AllocationManager
import portfoliomanager.HoldingManager
import portfoliomanager.SectorManager
import portfoliomvp.PortfolioDetailPresenter
import portfoliomvp.PortfolioDetailView
import sections.ListSection
import uistate.UiState

class PortfolioDetailFragment : MOSLCommonFragment(), PortfolioDetailView {

    @Inject
    lateinit var presenter: PortfolioDetailPresenter

    /**
     * Created fresh in setupRecycler each time the view is created, together with the other two
     * managers.
     */
    lateinit var allocationManager: AllocationManager

    lateinit var sectorManager: SectorManager

    lateinit var holdingManager: HoldingManager

    override var isin: String? = null

    override fun getPageTitle() = "portfolio_details"

    override fun getLayoutId(): Int = R.layout.fragment_mf_portfolio_detail

    /**
     * Follows only the single ListSection's loading flag.
     */
    override val isBusy: Boolean
        get() = section.isLoading()

    lateinit var binding: FragmentMfPortfolioDetailBinding

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var section: ListSection

    override fun readArguments(args: android.os.Bundle) {
        isin = args.getString("ISIN")
    }

    private fun setupRecycler() {
        // The section's lambda restarts the presenter.
        section = ListSection { presenter.start() }
        allocationManager = AllocationManager()
        sectorManager = SectorManager()
        holdingManager = HoldingManager()
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun renderUiModel(uiModel: UiState<PortfolioDetail>) {
        uiModel.run {
            // The loading flag is set on every state, so a success or error also clears the
            // loading shown by the section.
            section.setLoading(loading)
            if (this is UiState.ErrorState) section.showError(error)
            if (this is UiState.SuccessState) {
                data.bindPortfolio()
            }
        }
    }

    // Each group is added only when it has entries.
    private fun PortfolioDetail.bindPortfolio() {
        // clear() removes every group, the ListSection added in setupRecycler included, so after a
        // success the adapter holds only the data groups.
        groupAdapter.clear()

        val allocationData = allocation
        // Example: if allocation and holding have items but sector is empty, the adapter ends with
        // two groups, allocation then holding.
        if (allocationData.items.isNotEmpty()) {
            val group = allocationManager.buildGroup(allocationData)
            groupAdapter.add(group)
        }

        val sectorData = sector
        if (sectorData.items.isNotEmpty()) {
            val sectorGroup = sectorManager.buildGroup(sectorData)
            groupAdapter.add(sectorGroup)
        }

        val holdingData = holding
        if (holdingData.items.isNotEmpty()) {
            val holdingGroup = holdingManager.buildGroup(holdingData)
            groupAdapter.add(holdingGroup)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMfPortfolioDetailBinding.bind(view)

        setupRecycler()
        // Called after setupRecycler, because renderUiModel uses section and groupAdapter.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops rendering into a view that is being torn
        // down.
        presenter.detach()
        super.onDestroyView()
    }
}
