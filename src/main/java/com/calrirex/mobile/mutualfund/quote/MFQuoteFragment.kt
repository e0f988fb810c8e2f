/*
 * Drives a mutual fund scheme quote screen with a category spinner, scheme details, a performance
 * block with amount and tenure inputs, and a holdings list in a RecyclerView. The fragment is the
 * view for an injected MFQuotePresenter. The presenter reads user input through the exposed
 * Observables and getters, and pushes results back through the render methods as UiState loading,
 * error or success values. onViewCreated must bind the layout and build the list section and
 * spinner adapters before presenter.start(), because the render methods use those lateinit fields.
 * The last successfully loaded scheme details are kept for buildSchemeRequest, which the WhatsApp
 * menu action also uses.
 */
package com.calrirex.mobile.mutualfund.quote

import adapters.bindSpinner
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import binders.SchemeBinder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfunddomain.quote.ExchangeItem
import com.calrirex.mobile.mutualfunddomain.quote.FundDetails
import com.calrirex.mobile.mutualfunddomain.quote.FundPerformancePeriod
import com.calrirex.mobile.mutualfunddomain.quote.FundTransferResponse
import com.calrirex.mobile.mutualfunddomain.quote.FundamentalSection
import com.calrirex.mobile.mutualfunddomain.quote.MFQuoteFundType
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import contract.FundTransferEvent
import contract.MFQuotePresenter
import contract.UiEvent
import databinding.MfQuoteBinding
import analytics.AnalyticsEvents
import adapters.ExchangeAdapterFactory
import formatting.toFormattedAmount
import holdings.HoldingItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import logging.Logger
import schemes.SchemeRequest
import screen.ScreenConfig
import sections.ListSection
import uistate.UiState

class MFQuoteFragment : MOSLCommonFragment(), FundTransferEvent {

    @Inject
    lateinit var presenter: MFQuotePresenter

    lateinit var binding: MfQuoteBinding

    lateinit var categoryAdapter: ArrayAdapter<MFQuoteFundType>
    lateinit var yearAdapter: ArrayAdapter<FundPerformancePeriod>
    lateinit var fundSection: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager
    private var schemeDetails: FundamentalSection? = null
    /**
     * A PublishSubject only delivers to current subscribers, so a WhatsApp tap made before the
     * presenter subscribes to uiEvents is dropped.
     */
    private val uiEventSubject = PublishSubject.create<UiEvent>()
    private fun onWhatsAppClick(view: View) {
      // buildSchemeRequest needs schemeDetails to be set. The menu holding this action is only
      // requested in renderSchemeDetails after details have loaded.
      uiEventSubject.onNext(UiEvent.InvestViaWhatsApp(buildSchemeRequest().first))
    }

    /**
     * Only InvestViaWhatsApp events pass the ofType filter, so any other UiEvent pushed into the
     * subject would not reach this stream.
     */
    override val uiEvents: Observable<UiEvent.InvestViaWhatsApp>
        get() = uiEventSubject.ofType(UiEvent.InvestViaWhatsApp::class.java)


    override fun getLayoutId(): Int = R.layout.fragment_mf_quote

    override fun getPageTitle(): String = "mf_quote"

    override fun getDefaultState(): ScreenConfig = ScreenConfig(isFullScreen = true)

    /**
     * The progress bar follows the loading flag. On success the spinner is bound with a
     * preselected item, and an empty category list makes categories.first() throw
     * NoSuchElementException.
     */
    override fun renderCategories(uiModel: Pair<UiState<List<MFQuoteFundType>>, MFNavigationInfo>) {
        val state = uiModel.first
        showProgress(binding.progressBar, state.isLoading)

        if (state is UiState.ErrorState) {
            binding.showMsgLayout.showError(state.error)
        }

        if (state is UiState.SuccessState) {
            val categories = state.data
            val navigationInfo = uiModel.second
            // Preselect the category matching the scheme we navigated with, else the first one
            val matchingCategory = categories.firstOrNull {
                // All three fields must match. A category with the same isin but a different
                // schemeCode is not chosen, and the first category is selected instead.
                it.scheme.fundType == navigationInfo.fundType &&
                    it.scheme.isin == navigationInfo.isin &&
                    it.scheme.schemeCode == navigationInfo.schemeCode
            }
            categoryAdapter.bindSpinner(
                binding.header.spCategory,
                categories,
                matchingCategory ?: categories.first()
            )
        }
    }

    override fun renderSchemeDetails(uiModel: UiState<FundamentalSection>) {
        // Hiding the message layout on loading keeps an earlier error from staying on screen over
        // the new progress state.
        if (uiModel.isLoading) {
            binding.showMsgLayout.hide()
        }

        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Logger.log("Error Response, $error")
            binding.showMsgLayout.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val value = uiModel.data
            // This runs on every successful load, so moving to a scheme of another AMC turns the
            // WhatsApp menu off again.
            setHasOptionsMenu(value.amcCode == "MOTILALOSWAL_MF")
            schemeDetails = value
            SchemeBinder.bind(binding, value, requireContext())
            // If fundResponse is null the holdings list stays empty. Otherwise showFundSummary
            // refills it.
            fundSection.clear()
            value.fundResponse?.let {
                showFundSummary(it)
            }
        }
    }

    /**
     * Fills the holdings, the formatted amount and the tenure spinner from a single transfer
     * response.
     */
    fun showFundSummary(fund: FundTransferResponse) {
        setFundHoldings(fund.detail.holdings)
        binding.lyFundPerformance.edtAmount
            .setText(fund.amount.toFormattedAmount())
        selectDefaultTenure(fund.tenures, fund.defaultTenure)
    }

    /**
     * Holdings reload state is shown inside fundSection itself rather than on the page progress
     * bar, so only the list reflects it.
     */
    override fun renderFundDetails(uiModel: UiState<FundDetails>) {
        fundSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val holdings = uiModel.error
            fundSection.showError(holdings)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            setFundHoldings(data.holdings)
        }
    }

    /**
     * Errors here go through the base class showError rather than showMsgLayout. Successes show
     * the returned text as a message.
     */
    override fun renderMessage(uiModel: UiState<String>) {
        if (uiModel.isLoading) {
            binding.showMsgLayout.hide()
        }
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            showMessage(uiModel.data)
        }
    }

    /**
     * The !! throws NullPointerException if this is called before details load or when the scheme
     * is null. amcCode falls back to an empty string.
     */
    override fun buildSchemeRequest(): Pair<SchemeRequest, String> {
        val schemeCode = schemeDetails?.scheme!!

        val request = SchemeRequest(
            schemeCode.isin, schemeCode.token, schemeCode.schemeCode,
            schemeCode.fundType,
            source = schemeCode.source, txnType = schemeCode.txnType, flag = schemeCode.flag
        )
        val amcCode = schemeDetails?.amcCode ?: ""
        return Pair(request, amcCode)
    }

    /**
     * RxBinding's itemSelections emits the current position on subscribe and then each new
     * selection.
     */
    override val categorySelections: Observable<Int>
        get() = binding.header.spCategory.itemSelections()

    /**
     * Reads the spinner's current item directly, so it is only meaningful once categories have
     * been bound.
     */
    override val selectedCategory: MFQuoteFundType
        get() = binding.header.spCategory.selectedItem as MFQuoteFundType

    override val tenureSelections: Observable<Int>
        get() = binding.lyFundPerformance.spTenure.itemSelections()

    override val selectedPeriod: FundPerformancePeriod
        get() = binding.lyFundPerformance.spTenure.selectedItem as FundPerformancePeriod

    /**
     * textChanges also emits the current text on subscribe. amountText reads the same field
     * synchronously.
     */
    override val amountChanges: Observable<CharSequence>
        get() = binding.lyFundPerformance.edtAmount.textChanges()

    override val amountText: String
        get() = binding.lyFundPerformance.edtAmount.text.toString()

    /**
     * Each access to these getters creates a new Observable, so they should be subscribed once per
     * view lifetime.
     */
    override val detailsClicks
        get() = binding.header.tvDetails.clicks()

    override val sipClicks
        get() = binding.btnMfSip.clicks()

    override val lumpsumClicks
        get() = binding.btnMfLumpsum.clicks()

    override val fullScreenClicks
        get() = binding.header.ivFullScreen.clicks()

    override fun isErrorShowing(): Boolean {
        return binding.showMsgLayout.isShowing()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.mf_whatsapp_menu, menu)

        val whatsappItem: MenuItem = menu.findItem(R.id.nav_whatsapp)
        val actionView = whatsappItem.actionView

        val whatsAppLayout = actionView?.findViewById<LinearLayout>(R.id.lyInvestViaWhatsApp)

        whatsAppLayout?.setOnClickListener {
            onWhatsAppClick(it)
        }
    }

    /**
     * Spinner adapters are cleared and the presenter detached before super, while the binding is
     * still usable.
     */
    override fun onDestroyView() {
        binding.header.spCategory.adapter = null
        binding.lyFundPerformance.spTenure.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * Order matters: the binding must exist before the RecyclerView and spinner setup, and both
     * must be done before presenter.start() triggers any render call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MfQuoteBinding.bind(view)

        setTitleRes(R.string.mf_app_title_mf_schemes_details)
        setupRecyclerView()
        setupSpinners()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupSpinners() {
        categoryAdapter =
            ExchangeAdapterFactory.createSpinnerAdapter<MFQuoteFundType>(requireContext(), mutableListOf())
        binding.header.spCategory.adapter = categoryAdapter

        yearAdapter = ExchangeAdapterFactory.createSpinnerAdapter<FundPerformancePeriod>(requireContext(), mutableListOf())
        binding.lyFundPerformance.spTenure.adapter = yearAdapter
        // The retry action of the message layout publishes into analyticsEvents, where the presenter reloads the page.
        binding.showMsgLayout.setRetrySubject(analyticsEvents)
    }

    private fun setupRecyclerView() {
        // The section's retry callback restarts the presenter, which reloads the whole page and
        // not only the holdings.
        fundSection = ListSection { presenter.start() }
        groupAdapter = GroupAdapter()
        groupAdapter.add(fundSection)
        mLayoutManager = LinearLayoutManager(requireContext())
        binding.lyFundPerformance.rvHoldings.apply {
            // setHasFixedSize tells the RecyclerView that item changes never alter its own size.
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            adapter = groupAdapter

            // Disable change animations.
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    /**
     * first throws NoSuchElementException if no period code equals defaultTenure. With period
     * codes A and B and defaultTenure B, B is preselected.
     */
    fun selectDefaultTenure(tenure: List<FundPerformancePeriod>,
                            defaultTenure: String) {
        val selectedItem =
            tenure.first { it.code == defaultTenure }
        yearAdapter.bindSpinner(
            binding.lyFundPerformance.spTenure,
            tenure,
            selectedItem
        )
    }

    /**
     * Clearing first makes this a full replacement, so holdings from an earlier scheme never
     * remain in the list.
     */
    private fun setFundHoldings(holdings: List<ExchangeItem>) {
        fundSection.clear()
        fundSection.addAll(holdings.map { HoldingItem(it) })
    }

}
