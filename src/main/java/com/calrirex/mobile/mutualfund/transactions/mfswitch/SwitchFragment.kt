/*
 * Runs the mutual fund switch form and passes its inputs and rendering through the SwitchView
 * contract to SwitchPresenter. onViewCreated binds the layout and prepares labels, input filters
 * and empty spinner adapters, then attaches the presenter. The presenter can then listen to the
 * observe streams (selections, RM code, the other-details toggle and submit clicks) and read
 * current values through the getters. Results return as UiState values to the render methods. Each
 * render method updates the shared progress bar, then shows an error or fills the form. The toggle
 * stream maps each click to the opposite of the panel's current visibility, so a visible panel
 * yields false.
 */
package com.calrirex.mobile.mutualfund.transactions.mfswitch

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import adapters.ExchangeAdapterFactory
import category.CategoryItem
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.SwitchBundleInput
import databinding.FragmentSwitchBinding
import databinding.HeaderBinding
import otherdetailsmodel.OtherDetails
import otherdetailsmodel.OtherDetailsMapper
import analytics.AnalyticsEvents
import valueformat.ValueFormatter
import inputconfig.getInputFiltersAndType
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import javax.inject.Inject
import options.SwitchFormOptions
import presenter.SwitchPresenter
import presenter.SwitchView
import scheme.Scheme
import scheme.SwpFormData
import screen.ScreenConfig
import adapters.populateSpinner
import uistate.UiState
import switchdata.PageData
import rm.RmDetails
import formatting.formatMFDecimal
import user.UserManager
import user.UserType

class SwitchFragment : InvestorBaseFragment(), SwitchView {
    @Inject lateinit var presenter: SwitchPresenter
    @Inject lateinit var userManager: UserManager

    lateinit var binding: FragmentSwitchBinding
    /**
     * Inflated from the activity's inflater on first access, which happens in getCustomView or
     * bindSwpData, not in onViewCreated.
     */
    val headerBinding by lazy { HeaderBinding.inflate(requireActivity().layoutInflater) }

    /**
     * Created in setupForm, so renderFormData must not run before onViewCreated or this lateinit
     * read throws.
     */
    lateinit var categoryAdapter: ArrayAdapter<CategoryItem>

    lateinit var schemeAdapter: ArrayAdapter<Scheme>

    /** True when the switch is entered as an amount rather than as units. */
    private var isAmountMode: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_switch

    override fun getPageTitle(): String = "switch"

    override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

    override fun getCustomView(): View = headerBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding and form setup come before attachView, so any call the presenter makes right
        // away finds the views and adapters ready.
        binding = FragmentSwitchBinding.bind(view)
        setupForm()
        presenter.attachView()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView leaves binding pointing at live views while the
        // presenter stops driving them.
        presenter.detachView()
        super.onDestroyView()
    }

    // ── Setup ─────────────────────────────────────────────────────────────────
    private fun setupForm() {
        // Partner and branch logins enter the switch as an amount; every other user type enters
        // units.
        isAmountMode = userManager.isPartnerLogin() || userManager.isBranchLogin()

        binding.llCategory.tvLabel.setText(R.string.mf_text_label_category)
        binding.llScheme.tvLabel.setText(R.string.mf_text_label_scheme_name)
        // This starts as the amount label; renderFormData swaps it for the units label when
        // isAmountMode is false.
        binding.llAmount.tvLabel.setText(R.string.mf_text_label_switch_amount)

        // Input type and filters depend on the user type
        val (inputType, filters) = getInputFiltersAndType(
            allowDecimal = !userManager.isPartnerLogin() && !userManager.isBranchLogin(),
            isPassword = false,
        )
        // allowDecimal is the inverse of isAmountMode: an investor typing units may enter 12.5,
        // while a partner typing an amount gets whole-number input.
        binding.llAmount.tvValue.inputType = inputType
        binding.llAmount.tvValue.filters = filters

        schemeAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llScheme.spnr.adapter = schemeAdapter
        categoryAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llCategory.spnr.adapter = categoryAdapter

        binding.llAmount.tvValue.requestFocus()
        binding.llAmount.tvValue.also { showKeyboard(it) }
    }

    // ── View contracts ────────────────────────────────────────────────────────
    override fun observeOtherDetailsToggle(): Observable<Boolean> =
        binding.textLabelOtherDetails.clicks()
            .map { binding.otherDetailsView.visibility != View.VISIBLE }

    /**
     * RxBinding's itemSelections also emits the current position on subscribe, so the presenter
     * sees an initial selection without a user tap.
     */
    override fun observeCategorySelection(): Observable<Int> = binding.llCategory.spnr.itemSelections()

    override fun observeRmCode(): Observable<String> = binding.otherDetailsView.observeRmCodeInput()

    override fun observeSchemeSelection(): Observable<Int> = binding.llScheme.spnr.itemSelections()

    override fun observeSubmitClicks(): Observable<Unit> = binding.btnSubmit.clicks()

    override fun getUserFlow(): UserType = userManager.getUserType()

    /**
     * The as? cast yields null when nothing is selected or the item is not a CategoryItem.
     */
    override fun getSelectedCategory(): CategoryItem? = binding.llCategory.spnr.selectedItem as? CategoryItem

    override fun getSelectedScheme(): Scheme? = binding.llScheme.spnr.selectedItem as? Scheme

    /**
     * Returns the raw field text; no trimming, parsing or mode check is done here.
     */
    override fun getAmountText(): String = binding.llAmount.tvValue.text.toString()

    override fun getSelectedRm(): RmDetails? = binding.otherDetailsView.selectedRM

    override fun getRmCode(): String = binding.otherDetailsView.enteredRMCode

    /**
     * Besides visibility, the end drawable flips: an up arrow while open and a down arrow while
     * closed.
     */
    override fun setOtherDetailsVisible(visible: Boolean) {
        binding.otherDetailsView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (visible) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small,
            0,
        )
    }

    // ── Render ────────────────────────────────────────────────────────────────
    override fun renderRmDetails(uiModel: UiState<RmDetails>) {
        // A loading state only drives the progress bar. An error clears broker codes instead of
        // showing a message, and success fills the RM fields.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) binding.otherDetailsView.clearBrokerCodes()
        if (uiModel is UiState.SuccessState) binding.otherDetailsView.setRMDetails(uiModel.data)
    }

    override fun renderSwpForm(uiModel: UiState<SwpFormData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // Available units are shown with plain toString, not the formatMFDecimal formatting
            // used for textUnits.
            binding.textAvailableUnits.setText(data.schemeInfo.availableUnits.toString())
            binding.tickerNav.setValues(data.schemeInfo.change, data.schemeInfo.changePercent)
            binding.tickerNav.setAdjacentImage(true)
            binding.textMinPurchase.apply {
                // The minimum-purchase string differs by mode, and the same minPurchase value
                // fills either template.
                text = getString(
                    if (isAmountMode) R.string.mf_text_label_min_purchase_value_mfd
                    else R.string.mf_text_label_min_purchase_value,
                    data.minPurchase
                )
                visibility = View.VISIBLE
            }
        }
    }

    override fun renderSchemes(uiModel: UiState<List<Scheme>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) schemeAdapter.populateSpinner(binding.llScheme.spnr, uiModel.data, null)
    }

    override fun renderFormData(uiModel: UiState<Pair<SwitchFormOptions, PageData>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val (formOptions, pageData) = uiModel.data
            // Clearing before addAll means a repeated success replaces the categories instead of
            // appending duplicates.
            categoryAdapter.clear()
            categoryAdapter.addAll(formOptions.categories)

            // Bind header from pageData fields
            bindSwpData(pageData.swpForm)

            // Amount/units mode
            binding.llAmount.tvLabel.setText(
                if (isAmountMode) R.string.mf_text_label_switch_amount
                else R.string.mf_text_label_switch_units
            )

            // Value and units are both shown whichever mode is active; only the input label
            // depends on the mode.
            binding.textAmount.setText(ValueFormatter.format(pageData.value))
            binding.textUnits.setText(pageData.units.formatMFDecimal())

            // This uses the same partner-or-branch test as isAmountMode, so amount mode and hidden
            // beneficiary fields always go together.
            if (userManager.isPartnerLogin() || userManager.isBranchLogin()) binding.otherDetailsView.hideBeneficiaryFields()

            binding.otherDetailsView.setOtherDetails(
                OtherDetails(
                    beneficiaryAccountNo = formOptions.defaults.code,
                    rmCodes = formOptions.brokerCodes,
                    items = OtherDetailsMapper.map(pageData.swpForm, requireContext()),
                )
            )
        }
    }

    private fun bindSwpData(swpForm: SwpFormData) {
        headerBinding.apply {
            // Fills the header: scheme name, NAV, NAV date and the change ticker, which repeats
            // tickerNav's values from renderSwpForm.
            tvSchemeName.setText(swpForm.scheme.name)
            tvNavValue.setText(swpForm.schemeInfo.nav.toString())
            tvChngPerChange.setValues(swpForm.schemeInfo.change, swpForm.schemeInfo.changePercent)
            tvChngPerChange.setAdjacentImage(true)
            tvSubtitle.setText(swpForm.schemeInfo.navDate)
        }
    }

    override fun renderSubmit(uiModel: UiState<SwitchBundleInput>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        // Only loading and error are handled here; a success state changes nothing beyond hiding
        // the progress bar.
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }
}
