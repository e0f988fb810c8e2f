/*
 * Shows the returns-calculator dashboard by turning UiState updates for dashboard info and
 * calculation results, received through its view callbacks, into list content in a single-column
 * RecyclerView. User intents go out through one PublishSubject of UiEvent, exposed split by type
 * into load and invest streams, together with the Invest button's click stream. setupRecyclerView
 * builds the section and both managers before presenter.attach because the view callbacks read
 * those lateinit fields, and the presenter is detached before the view is torn down.
 */
package com.calrirex.mobile.mutualfund.investinmf.calculatereturn.dashboard

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import decoration.ItemSpacingDecoration
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import l70.FragmentReturnDashboardBinding
import sections.ListSection
import o70.UiEvent
import p70.ReturnDashboardPresenter
import p70.ReturnDashboardView
import q70.CalculateManager
import q70.SchemeManager
import ra0.ReturnCalculateInfo
import ra0.ReturnCalculateResult
import ra0.ReturnDashboardInfo
import analytics.AnalyticsEvents
import logging.ErrorLogger
import xj.formatAmount
import screen.ScreenConfig

class ReturnDashboardFragment : MOSLCommonFragment(), ReturnDashboardView {
    /**
     * Shared by the section's retry action and by CalculateManager, so both can emit events; as a
     * PublishSubject it delivers only to subscribers present when an event is emitted.
     */
    private val uiEvent: PublishSubject<UiEvent> = PublishSubject.create()

    lateinit var binding: FragmentReturnDashboardBinding

    @Inject
    lateinit var presenter: ReturnDashboardPresenter

    lateinit var section: ListSection

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    lateinit var schemeManager: SchemeManager

    lateinit var calculateManager: CalculateManager

    @Inject
    lateinit var errorLogger: ErrorLogger

    override fun getLayoutId(): Int {
        return R.layout.fragment_return_dashboard
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentReturnDashboardBinding.bind(view)
        setupRecyclerView()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun getCalculateInfo(): ReturnCalculateInfo {
        return calculateManager.getRequestInfo()
    }

    override fun showAmountError(minAmount: Int) {
        showMessage(getString(R.string.mf_curated_validation_amount) + formatAmount(minAmount))
    }

    override fun getLoadEvents(): Observable<UiEvent.Load> {
        return uiEvent.ofType(UiEvent.Load::class.java)
    }

    /**
     * Retry here means the Invest event, which the section's retry action emits in
     * setupRecyclerView.
     */
    override fun getRetryEvents(): Observable<UiEvent.Invest> {
        return uiEvent.ofType(UiEvent.Invest::class.java)
    }

    override fun hasPendingItems(): Boolean {
        return section.hasItems()
    }

    override fun getInvestClicks(): Observable<Unit> {
        return binding.btnInvestNow.clicks()
    }

    override fun onDashboardInfo(dashboardInfoUIModel: UiState<ReturnDashboardInfo>) {
        // The loading flag is applied for every state, before and independently of the error and
        // success branches below.
        section.setLoading(dashboardInfoUIModel.isLoading)
        if (dashboardInfoUIModel is UiState.ErrorState) {
            errorLogger.logError("mfreturnsearch","mf/calculator/Dashboard",dashboardInfoUIModel.error)

            // On error the Invest button is hidden, and only a later success state shows it again.
            setInvestButtonVisible(false)
            section.showError(dashboardInfoUIModel.error)
        }
        if (dashboardInfoUIModel is UiState.SuccessState) {
            val data = dashboardInfoUIModel.data
            // Success replaces every group in the adapter, the section included, with the scheme
            // item followed by the calculate item built from the same data.
            groupAdapter.clear()
            groupAdapter.add(schemeManager.getSchemeItem(data.schemes))
            groupAdapter.add(calculateManager.getCalculateItem(data))
            setInvestButtonVisible(true)
        }
    }
    override fun onCalculateResult(calculateResultState: UiState<ReturnCalculateResult>) {
        section.setLoading(calculateResultState.isLoading)
        if (calculateResultState is UiState.ErrorState) {
            errorLogger.logError("mfreturnsearch","mf/calculator/Calculate",calculateResultState.error)
            // Calculation errors go to the fragment-level showError rather than the section, so
            // the dashboard list is left as it is.
            showError(calculateResultState.error)
        }
        if (calculateResultState is UiState.SuccessState) {
            val result = calculateResultState.data
            // The result goes to calculateManager, which built the calculate item when the
            // dashboard loaded.
            calculateManager.addResult(result)
        }
    }

    private fun setupRecyclerView() {
        section = ListSection { uiEvent.onNext(UiEvent.Invest) }
        schemeManager = SchemeManager()
        calculateManager = CalculateManager(uiEvent)
        groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.rvContainer.apply {
            // Span count 1 makes the grid a single-column list.
            layoutManager = GridLayoutManager(context, 1)
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Turning off change animations stops updated items from cross-fading when they
                // are rebound in place.
                supportsChangeAnimations = false
            }
            addItemDecoration(
                ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt())
            )
        }
    }

    private fun setInvestButtonVisible(isVisible: Boolean) {
        binding.btnInvestNow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        presenter.detach()
        // Clearing the adapter detaches the fragment-held groupAdapter from the RecyclerView being
        // destroyed, since the fragment outlives its view.
        binding.rvContainer.adapter = null
        super.onDestroyView()
    }
}
