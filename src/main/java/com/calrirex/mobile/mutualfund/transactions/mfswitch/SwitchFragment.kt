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
import details.OtherDetailsData
import details.buildDetailItems
import events.AnalyticsEvents
import formatting.formatAmount
import inputs.InputTypes
import ip0.o_2
import javax.inject.Inject
import options.SwitchFormOptions
import presenter.SwitchPresenter
import presenter.SwitchView
import scheme.Scheme
import scheme.SwpFormData
import screen.ScreenConfig
import spinners.populate
import state.UiState
import switchdata.PageData
import switchdata.RmDetails
import units.formatUnits
import user.UserManager
import userflow.UserFlow

class SwitchFragment : InvestorBaseFragment(), SwitchView {
    @Inject lateinit var presenter: SwitchPresenter
    @Inject lateinit var userManager: UserManager

    lateinit var binding: FragmentSwitchBinding
    /**
     * Inflated on first read of customView, so an activity must already be attached by then.
     */
    val headerBinding by lazy { HeaderBinding.inflate(requireActivity().layoutInflater) }

    lateinit var categoryAdapter: ArrayAdapter<CategoryItem>

    lateinit var schemeAdapter: ArrayAdapter<Scheme>

    /** True when the switch is entered as an amount rather than as units. */
    private var isAmountMode: Boolean = false

    override val layoutId: Int get() = R.layout.fragment_switch

    override fun getPageTitle(): String = "switch"

    override fun getDefaultState(): ScreenConfig = ScreenConfig(
        showAppBar = true,
        showBottomNav = true,
        showKyc = false,
        showHeaderContent = true,
    )

    override val customView: View get() = headerBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupForm must run before attachView. The render methods use the lateinit adapters,
        // which throw UninitializedPropertyAccessException if read before setupForm assigns them.
        binding = FragmentSwitchBinding.bind(view)
        setupForm()
        presenter.attachView()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Detach before super so the presenter stops pushing renders into views that are being
        // torn down.
        presenter.detachView()
        super.onDestroyView()
    }

    // ── Setup ─────────────────────────────────────────────────────────────────
    private fun setupForm() {
        // Distributors and sub-brokers switch by amount; everyone else switches by units. The same
        // user check also decides whole-number input, the min-purchase text, the field label and
        // the hidden beneficiary fields.
        isAmountMode = userManager.isDistributor() || userManager.isSubBroker()

        binding.llCategory.label.setText(R.string.mf_text_label_category)
        binding.llScheme.label.setText(R.string.mf_text_label_scheme_name)
        binding.llAmount.label.setText(R.string.mf_text_label_switch_amount)

        // Input type and filters depend on the user type
        val (inputType, filters) = InputTypes.forAmount(
            allowDecimal = !userManager.isDistributor() && !userManager.isSubBroker(),
            isPasswordLike = false,
        )
        binding.llAmount.input.inputType = inputType
        binding.llAmount.input.filters = filters

        schemeAdapter = ExchangeAdapterFactory.createAdapter(requireContext())
        binding.llScheme.spnr.adapter = schemeAdapter
        categoryAdapter = ExchangeAdapterFactory.createAdapter(requireContext())
        binding.llCategory.spnr.adapter = categoryAdapter

        // The amount field takes focus and the keyboard opens as soon as the form is built.
        binding.llAmount.input.requestFocus()
        binding.llAmount.input.also { showKeyboard(it) }
    }

    // ── View contracts ────────────────────────────────────────────────────────
    override fun observeOtherDetailsToggle(): o_2<Boolean> =
        ij.a_2.a(binding.textLabelOtherDetails)
            .map { binding.otherDetailsView.visibility != View.VISIBLE }

    override fun observeCategorySelection(): o_2<Int> = jj.d_2.a(binding.llCategory.spnr)

    override fun observeRmCode(): o_2<String> = binding.otherDetailsView.observeRMCodeField()

    override fun observeSchemeSelection(): o_2<Int> = jj.d_2.a(binding.llScheme.spnr)

    override fun observeSubmitClicks(): o_2<Unit> = ij.a_2.a(binding.btnSubmit)

    override fun getUserFlow(): UserFlow = userManager.getUserFlow()

    override fun getSelectedCategory(): CategoryItem? = binding.llCategory.spnr.selectedItem as? CategoryItem

    override fun getSelectedScheme(): Scheme? = binding.llScheme.spnr.selectedItem as? Scheme

    override fun getAmountText(): String = binding.llAmount.input.text.toString()

    override fun getSelectedRm(): RmDetails = binding.otherDetailsView.getSelectedRM()

    override fun getRmCode(): String = binding.otherDetailsView.getEnteredRMCode()

    /**
     * The toggle observable emits true while the panel is hidden, so each tap asks for the
     * opposite of the current visibility.
     */
    override fun setOtherDetailsVisible(visible: Boolean) {
        binding.otherDetailsView.visibility = if (visible) View.VISIBLE else View.GONE
        // The end drawable points up while the panel is expanded and down while it is collapsed.
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (visible) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small,
            0,
        )
    }

    // ── Render ────────────────────────────────────────────────────────────────
    override fun renderRmDetails(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        // A failed RM lookup clears the broker codes so codes from an earlier RM are not left on
        // screen.
        if (uiModel is UiState.ErrorState) binding.otherDetailsView.clearBrokerCodes()
        if (uiModel is UiState.SuccessState) binding.otherDetailsView.setRMDetails(uiModel.data)
    }

    override fun renderSwpForm(uiModel: UiState<SwpFormData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            binding.textAvailableUnits.setText(data.info.availableUnits.toString())
            binding.tickerNav.setValues(data.info.nav, data.info.navChange)
            binding.tickerNav.setAdjacentImage(true)
            binding.textMinPurchase.apply {
                // The MFD wording is used only in amount mode. The minimum purchase fills the
                // string's format argument.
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
        // A new scheme list replaces the old one, and the selection is reset so an index from the
        // previous list is not kept.
        if (uiModel is UiState.SuccessState) schemeAdapter.populate(binding.llScheme.spnr, uiModel.data, resetSelection = true)
    }

    override fun renderFormData(uiModel: UiState<Pair<SwitchFormOptions, PageData>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val (formOptions, pageData) = uiModel.data
            // Clear first so a repeated success replaces the categories instead of appending
            // duplicates.
            categoryAdapter.clear()
            categoryAdapter.addAll(formOptions.categories)

            // Bind header from pageData fields
            bindSwpData(pageData.swpForm)

            // Amount/units mode
            binding.llAmount.label.setText(
                if (isAmountMode) R.string.mf_text_label_switch_amount
                else R.string.mf_text_label_switch_units
            )

            binding.textAmount.setText(pageData.value.formatAmount())
            binding.textUnits.setText(formatUnits(pageData.units))

            // Nothing in this class shows these fields again, so they stay hidden for the rest of
            // the view's life.
            if (userManager.isDistributor() || userManager.isSubBroker()) binding.otherDetailsView.hideBeneficiaryFields()

            binding.otherDetailsView.setOtherDetails(
                OtherDetailsData(
                    defaultRmCode = formOptions.defaults.code,
                    brokerCodes = formOptions.brokerCodes,
                    detailsItems = buildDetailItems(pageData, requireContext()),
                )
            )
        }
    }

    private fun bindSwpData(swpForm: SwpFormData) {
        headerBinding.apply {
            textSchemeName.setText(swpForm.scheme.name)
            textSchemeValue.setText(swpForm.info.availableUnits.toString())
            tickerHeader.setValues(swpForm.info.nav, swpForm.info.navChange)
            tickerHeader.setAdjacentImage(true)
            textSchemeDate.setText(swpForm.info.date)
        }
    }

    override fun renderSubmit(uiModel: UiState<SwitchBundleInput>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }
}
