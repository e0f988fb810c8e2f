/*
 * Fragment for an offline mutual-fund redemption form with a folio field, an AMC spinner, a scheme
 * spinner, a units field and an expandable other-details panel. The presenter is started once the
 * view is bound and stopped when the view is destroyed. It reads user input through the observe
 * and get methods and pushes UiState results back through the render methods. When
 * FragmentFundTransferBinding.hasSavedDetails accepts pageData, the success renders prefill the
 * AMC, scheme, units, folio and RM from pageData and lock the AMC spinner, scheme spinner and
 * folio field.
 */
package com.calrirex.mobile.mutualfund.transactions.offlineredeem

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import user.UserManager
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import databinding.FragmentOfflineRedemptionBinding
import scheme.SchemeOption
import scheme.SwpFormData
import amc.AmcItem
import rm.RmDetails
import redeem.FragmentFundTransferBinding
import redeem.OfflineRedeemPresenter
import redeem.PagerBinding
import details.FragmentFundTransferBinding as FundTransferBinding
import details.OtherDetailsData
import analytics.AnalyticsEvents
import amclist.AmcListResponse
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import adapters.ExchangeAdapterFactory
import spinner.AdapterBinder
import inputconfig.getInputFiltersAndType
import screen.ScreenConfig
import text.TextValue

class OfflineRedeemFragment : InvestorBaseFragment(), PagerBinding {

    @Inject
    lateinit var presenter: OfflineRedeemPresenter

    /**
     * Assigned in onViewCreated; every observe, get and render method reads it, so calling one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentOfflineRedemptionBinding

    private lateinit var amcAdapter: ArrayAdapter<AmcItem>

    private lateinit var schemeAdapter: ArrayAdapter<SchemeOption>

    @Inject
    lateinit var userManager: UserManager


    override fun getPageTitle(): String = "mf_redemption"
    override fun getLayoutId(): Int = R.layout.fragment_offline_redemption
    /**
     * Read on every success render path through hasSavedDetails, so it has to be assigned before
     * the presenter emits a success state, or the read throws.
     */
    lateinit var pageData: FragmentFundTransferBinding


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first because initViews and the presenter's subscriptions to the observe
        // methods both dereference it.
        binding = FragmentOfflineRedemptionBinding.bind(view)
        initViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Stopping before super lets the presenter drop its view subscriptions while the bound
        // views still exist.
        presenter.stop()
        super.onDestroyView()
    }

    override fun initViews() {
        binding.llFolio.etFolio.setHint(R.string.mf_offline_redeem_folio_hint)
        binding.llFolio.tvFolioLabel.setText(R.string.mf_offline_redeem_folio)
        binding.llAmc.tvAmcLabel.setText(R.string.mf_offline_amc_name)
        binding.llScheme.tvSchemeLabel.setText(R.string.mf_offline_redeem_scheme)
        binding.llUnits.tvUnitsLabel.setText(R.string.mf_offline_redeem_unit)

        // The first flag is true only for an unrestricted user whose type is a customer; the
        // returned pair is destructured straight onto the units field.
        getInputFiltersAndType(!userManager.isRestricted() && userManager.getUser().userType.isCustomer(), false)
            .let { (inputType, filters) ->
                binding.llUnits.etUnits.inputType = inputType
                binding.llUnits.etUnits.filters = filters
            }

        // Focus starts on the folio field with the keyboard open.
        binding.llFolio.etFolio.apply {
            requestFocus()
            showKeyboard(this)
        }
        // The render methods refill these same adapter instances, so they are created here before
        // presenter.start can deliver data.
        amcAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llAmc.spnr.adapter = amcAdapter

        schemeAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llScheme.spnr.adapter = schemeAdapter

    }

    override fun getDefaultState(): ScreenConfig = ScreenConfig(
        headerTitle = TextValue.fromRes(R.string.mf_page_title_offline_redemption),
    )

    /**
     * Emits the selected position as an Int; RxBinding's itemSelections also emits the current
     * selection on subscribe.
     */
    override fun observeAmcSelection(): Observable<Int> =
        binding.llAmc.spnr.itemSelections()

    override fun observeSchemeSelection(): Observable<Int> =
        binding.llScheme.spnr.itemSelections()

    /**
     * Each click maps to the opposite of the current state, so a visible panel yields false and a
     * gone one yields true; the click alone changes nothing until setOtherDetailsVisible is
     * called.
     */
    override fun observeOtherDetailsVisible(): Observable<Boolean> =
        binding.textLabelOtherDetails
            .let(View::clicks)
            .map { !(binding.otherDetailsView.visibility == View.VISIBLE) }

    override fun setOtherDetailsVisible(isVisible: Boolean) {
        binding.otherDetailsView.visibility =
            if (isVisible) View.VISIBLE else View.GONE

        // Only the end (right) drawable is set: an up arrow while open, a down arrow while closed.
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (isVisible)
                R.drawable.ic_up_arrow_small
            else
                R.drawable.ic_down_arrow_small, 0
        )
    }

    override fun observeSubmitClicks(): Observable<Unit> =
        binding.btnSubmit.let(View::clicks)

    override fun renderAmcList(uiModel: UiState<AmcListResponse>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            val amcListResponse = uiModel.data
            // Defaults to the unmodified list when no saved details exist.
            var filteredSchemeOptions = amcListResponse.schemeOptions
            if (FragmentFundTransferBinding.hasSavedDetails(pageData)) {
                // The !! throws NullPointerException if saved details are reported but rmDetails
                // is null.
                val nginiSavedSchemeParams = pageData.rmDetails!!
                val nginiSavedSchemeOption = nginiSavedSchemeParams.rmCode

                 // Lead with the saved RM's code when it differs from the first option
                 filteredSchemeOptions =
                     if (amcListResponse.schemeOptions.isNotEmpty() && nginiSavedSchemeOption != amcListResponse.schemeOptions.first()) {
                     // The saved code is placed before every option. Options [A, B, C] with saved
                     // code S give [S, A, B, C], while S equal to A leaves [A, B, C]. An empty
                     // option list is passed through as is.
                     listOf(
                         nginiSavedSchemeOption
                     ) + amcListResponse.schemeOptions
                } else {
                    amcListResponse.schemeOptions
                 }
            }
            // Clearing before addAll makes a repeated success replace the AMC list instead of
            // appending to it.
            amcAdapter.clear()
            amcAdapter.addAll(amcListResponse.amcs)
            binding.otherDetailsView.hideBeneficiaryFields()
            // The possibly reordered option list goes to the panel as exchangeAccounts, together
            // with the response's ARN.
            binding.otherDetailsView.setOtherDetails(
                OtherDetailsData(
                    arn = amcListResponse.details.arn,
                    exchangeAccounts = filteredSchemeOptions,
                    paymentModes = FundTransferBinding.buildPaymentModes(requireContext())
                )
            )
            // The saved AMC is rebuilt from pageData's code and name, matched in the new list and
            // selected, then the spinner is disabled so it cannot be changed.
            if (FragmentFundTransferBinding.hasSavedDetails(pageData)) {
                val pageData = this.pageData
                val amcAdapter = this.amcAdapter
                val spinner = this.binding.llAmc.spnr
                val amcListResponse = amcListResponse.amcs
                val group = AmcItem(pageData.amcCode, pageData.amcName)
                AdapterBinder.selectMatchingItem(amcAdapter, spinner, amcListResponse, group)
                this.binding.llAmc.spnr.setEnabled(false)
            }
        }
    }

    override fun renderRmDetailsState(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            // A failed RM lookup clears the broker codes rather than showing an error.
            binding.otherDetailsView.clearBrokerCodes()

        if (uiModel is UiState.SuccessState)
            binding.otherDetailsView.setRMDetails(uiModel.data)
    }

    override fun renderSchemeList(uiModel: UiState<List<SchemeOption>>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            // The list is always loaded first with the prior selection kept where possible; saved
            // details then override it below.
            AdapterBinder.populate(
                schemeAdapter,
                binding.llScheme.spnr,
                uiModel.data,
                preserveSelectionIfPossible = true
            )

            if (FragmentFundTransferBinding.hasSavedDetails(pageData)) {
                // first throws NoSuchElementException if no option carries the saved scheme code,
                // and the !! throws if schemeDetails is null.
                val scheme = uiModel.data.first {
                    it.code == pageData.schemeDetails!!.scheme.schemeCode
                }
                AdapterBinder.populateAndSelect(
                    schemeAdapter,
                    binding.llScheme.spnr,
                    uiModel.data, scheme,
                    disableSpinner = true
                )
                binding.llScheme.spnr.setEnabled(false)
            }
        }
    }

    override fun getSelectedAmc(): AmcItem? =
        binding.llAmc.spnr.selectedItem as? AmcItem


    override fun getSelectedScheme(): SchemeOption? =
        binding.llScheme.spnr.selectedItem as? SchemeOption


    override fun getSelectedRm(): RmDetails? =
        binding.otherDetailsView.selectedRM


    override fun renderSchemeDetails(uiModel: UiState<SwpFormData>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            // NAV and the change figures come from schemeInfo; the scheme name and available units
            // go to the other-details panel.
            binding.navView.setText(uiModel.data.schemeInfo.nav.toString())
            binding.tickerView.setValues(
                uiModel.data.schemeInfo.change,
                uiModel.data.schemeInfo.changePercent
            )

            binding.tickerView.setAdjacentImage(true)

            binding.otherDetailsView.setSchemeDetails(
                uiModel.data.scheme.name,
                uiModel.data.schemeInfo.availableUnits.toString()
            )

            // Saved units, folio and RM are filled only here, after scheme details succeed, and
            // the folio field is locked.
            if (FragmentFundTransferBinding.hasSavedDetails(pageData)) {
                binding.llUnits.etUnits.setText(pageData.units.toString())
                binding.llFolio.etFolio.setText(pageData.folioNumber)
                binding.llFolio.etFolio.setEnabled(false)
                binding.otherDetailsView.setRMDetails(
                    pageData.rmDetails!!
                )
            }
        }
    }

    /**
     * Only loading and error are handled; a success state changes nothing on this screen.
     */
    override fun renderRedeemState(uiModel: UiState<RedeemBundleInput>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)

    }

    /**
     * Trimmed so leading or trailing spaces typed around the folio are not submitted.
     */
    override fun getFolioNumber(): String =
        binding.llFolio.etFolio.text.toString().trim()

    override fun getEnteredRmCode(): String? =
        binding.otherDetailsView.enteredRMCode

    override fun observeRmCodeInput(): Observable<String> =
        binding.otherDetailsView.observeRmCodeInput()

    /**
     * Trimmed text is returned unparsed; an empty field gives an empty string.
     */
    override fun getUnits(): String =
        binding.llUnits.etUnits.text.toString().trim()

}
