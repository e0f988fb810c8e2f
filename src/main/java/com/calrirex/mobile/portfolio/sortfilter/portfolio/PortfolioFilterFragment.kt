/*
 * Shows a bottom sheet with two radio groups, for portfolio type and holding type, whose current
 * choice is reported as a PortfolioFilterState. The presenter is attached in bindView and detached
 * in onDestroyView, and it drives render and listens to doneClicks and resetClicks. render tags
 * each radio button with its PortfolioFilterValues constant and checks the button matching the
 * state. getSelectedFilters reads those tags back. Apply pushes DoneClicked into a subject shared
 * with a PortfolioDay1Fragment parent, or into a private one if there is no such parent.
 */
package com.calrirex.mobile.portfolio.sortfilter.portfolio

import af0.HoldingType
import af0.PortfolioFilterState
import af0.PortfolioFilterValues
import af0.PortfolioType
import android.content.Context
import android.view.View
import presentation.PortfolioUiEvent as PortfolioFilterEvent
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.portfolio.PortfolioDay1Fragment
import com.calrirex.mobile.portfolio.R
import user.UserManager
import fd0.FundamentalSection
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import re0.PortfolioFilterPresenter
import re0.PortfolioFilterView
import analytics.AnalyticsEvents

class PortfolioFilterFragment :
    BaseBottomSheetFragment(),
    PortfolioFilterView {

    @Inject
    lateinit var presenter: PortfolioFilterPresenter

    @Inject
    lateinit var userManager: UserManager

    /**
     * Set in bindView, and every helper that reads radio buttons depends on it, so none of them
     * can run before bindView.
     */
    lateinit var binding: FundamentalSection
    /**
     * When the parent is a PortfolioDay1Fragment, this is the parent's own subject, so events
     * emitted here reach the parent's subscribers.
     */
    lateinit var uiEventSubject: PublishSubject<PortfolioFilterEvent>

    override fun getLayoutId(): Int = R.layout.fragment_portfolio_filter

    override fun getSelectedFilters(): PortfolioFilterState {
        return PortfolioFilterState(
            portfolioType = getSelectedPortfolioType(binding),
            holdingType = getSelectedHoldingType(binding)
        )
    }

    override fun onApplyClicked() {
        // The event is emitted before dismiss(), so the parent receives DoneClicked while this
        // sheet is still showing.
        uiEventSubject.onNext(PortfolioFilterEvent.DoneClicked)
        dismiss()
    }

    override fun bindView(view: View) {
        // The binding must exist before presenter.attach(), because updateSectionVisibility and
        // any render or click stream the presenter triggers read it.
        binding = FundamentalSection.bind(view)
        presenter.attach()
        updateSectionVisibility()
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * With no PortfolioDay1Fragment parent, a fresh subject is made that nothing outside this
     * fragment observes. The field is assigned before super.onAttach, so it is already set for the
     * rest of the attach flow.
     */
    override fun onAttach(context: Context) {
        (parentFragment as? PortfolioDay1Fragment)?.let { parent ->
            uiEventSubject = parent.uiEventSubject
        } ?: run {
            uiEventSubject = PublishSubject.create()
        }

        super.onAttach(context)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun doneClicks(): Observable<Unit> = binding.btnDone.clicks()

    override fun resetClicks(): Observable<Unit> = binding.btnReset.clicks()

    fun updateSectionVisibility() {
        // A missing user or missing details turns both flags false.
        val states = userManager.getUser()?.details

        val showPortfolio = states?.portfolioTypeEnabled ?: false
        val showHolding = states?.holdingTypeEnabled ?: false

        // When both flags are false, no branch runs, and both groups keep whatever visibility the
        // layout gave them.
        if (showPortfolio && showHolding) {
            // Show both sections
            binding.rgPortfolioType.visibility = View.VISIBLE
            binding.rgHoldingType.visibility = View.VISIBLE
        } else if (showPortfolio && !showHolding) {
            // Show ONLY portfolio type
            binding.rgPortfolioType.visibility = View.VISIBLE
            binding.rgHoldingType.visibility = View.GONE
        } else if (!showPortfolio && showHolding) {
            // Show ONLY holding type
            binding.rgPortfolioType.visibility = View.GONE
            binding.rgHoldingType.visibility = View.VISIBLE
        }
    }

    override fun render(uiModel: UiState<PortfolioFilterState>) {
        // Loading and error states leave the buttons untouched. Tags are set only here, so
        // getSelectedFilters relies on one successful render having happened first.
        if (uiModel is UiState.SuccessState) {
            val state = uiModel.data
            binding.rbIndividual.tag = PortfolioFilterValues.individual
            binding.rbCorporate.tag = PortfolioFilterValues.corporate
            binding.rgPortfolioType.check(getPortfolioTypeViewId(state))
            binding.rbFirstHolding.tag = PortfolioFilterValues.firstHolding
            binding.rbSecondHolding.tag = PortfolioFilterValues.secondHolding
            binding.rbCombinedPortfolio.tag = PortfolioFilterValues.combinedPortfolio
            binding.rgHoldingType.check(getHoldingTypeViewId(state))
        }
    }

    fun getSelectedPortfolioType(
        sectionBinding: FundamentalSection
    ): PortfolioType {

        // The value is -1 when nothing is checked, which falls into the else branch below.
        val checkedId = sectionBinding.rgPortfolioType.checkedRadioButtonId

        val selectedView = when (checkedId) {
            sectionBinding.rbIndividual.id -> sectionBinding.rbIndividual
            sectionBinding.rbCorporate.id -> sectionBinding.rbCorporate
            else -> sectionBinding.rbIndividual // default
        }

        // The tag is the PortfolioType stored by render, so the result mirrors the last rendered
        // state unless the user changed the selection.
        return selectedView.tag as PortfolioType
    }

    fun getSelectedHoldingType(
        sectionBinding: FundamentalSection
    ): HoldingType {
        val checkedId = sectionBinding.rgHoldingType.checkedRadioButtonId

        // An unmatched or unchecked id resolves to rbCombinedPortfolio. For example, with nothing
        // checked (-1), the result is the combinedPortfolio tag.
        val selectedView = when (checkedId) {
            sectionBinding.rbFirstHolding.id -> sectionBinding.rbFirstHolding
            sectionBinding.rbSecondHolding.id -> sectionBinding.rbSecondHolding
            sectionBinding.rbCombinedPortfolio.id -> sectionBinding.rbCombinedPortfolio
            else -> sectionBinding.rbCombinedPortfolio // default
        }

        return selectedView.tag as HoldingType
    }

    // Map PortfolioType → RadioButton ID
    fun getPortfolioTypeViewId(state: PortfolioFilterState): Int {
        // Any value other than individual or corporate selects rbIndividual, matching the fallback
        // in getSelectedPortfolioType.
        return when (state.portfolioType) {
            PortfolioFilterValues.individual -> binding.rbIndividual.id
            PortfolioFilterValues.corporate -> binding.rbCorporate.id
            else -> binding.rbIndividual.id // default
        }
    }

    // Map HoldingType → RadioButton ID
    fun getHoldingTypeViewId(state: PortfolioFilterState): Int {
        // The combinedPortfolio value and any unknown value both reach the else branch, so they
        // map to rbCombinedPortfolio.
        return when (state.holdingType) {
            PortfolioFilterValues.firstHolding -> binding.rbFirstHolding.id
            PortfolioFilterValues.secondHolding -> binding.rbSecondHolding.id
            else -> binding.rbCombinedPortfolio.id // default
        }
    }
}
