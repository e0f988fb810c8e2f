/*
 * Drives a mutual fund redemption screen as the view half of a presenter pair: user input reaches
 * the presenter as Rx Observables and getters, and results come back as UiState values through the
 * show methods. onViewCreated binds the layout and sets up the input fields before it starts the
 * presenter, and onDestroyView stops the presenter. When redeem data loads, showRedeemData fills
 * the header, the basic values, the RM details and then any prefilled form, in that order, so the
 * form values win. The availableUnits field is shared: setFormData may raise it, and redeem-all
 * and maxRedeemableUnits both read it.
 */
package com.calrirex.mobile.mutualfund.transactions.redeem

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import databinding.HeaderBinding
import databinding.RedeemBinding
import formatting.formatMFDecimal
import com.jakewharton.rxbinding3.view.clicks
import inputconfig.getInputFiltersAndType
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import otherdetailsmodel.OtherDetails
import otherdetailsmodel.OtherDetailsMapper
import user.User
import redeemdata.OtherDetailsData
import redeemdata.RedeemData
import redeemdata.RedeemInfo
import redeemmvp.RedeemPresenter
import redeemmvp.RedeemView
import redeempage.PageData
import rm.RmDetails
import scheme.SwpFormData
import screen.ScreenConfig
import uistate.UiState
import user.UserManager

class RedeemFragment : MOSLCommonFragment(), RedeemView {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RedeemBinding

    /**
     * Inflated on first access with the activity's inflater; getCustomView hands its root to the
     * host, and setHeaderView fills it.
     */
    val headerBinding: HeaderBinding by lazy {
        HeaderBinding.inflate(requireActivity().layoutInflater)
    }

    @Inject
    lateinit var presenter: RedeemPresenter

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var pageData: PageData

    /**
     * Stays 0 until redeem data arrives, then holds the fetched available units, or the larger
     * form maximum set in setFormData.
     */
    private var availableUnits = 0.0
    private var selectedCode: String = ""

    override fun otherDetailsClicks(): Observable<Boolean> {
        // Each click maps to the visibility wanted next, the inverse of the current one, so the
        // presenter gets true while the panel is hidden.
        return binding.textLabelOtherDetails.clicks().map { !(binding.otherDetailsView.isVisible) }
    }

    override fun userProfile(): User = userManager.getUser()

    override fun selectedRm(): RmDetails? = binding.otherDetailsView.selectedRM

    override fun enteredRmCode(): String = binding.otherDetailsView.enteredRMCode

    override fun showOtherDetails(state: Boolean) {
        binding.otherDetailsView.isVisible = state
        // The end drawable shows an up arrow while the panel is expanded and a down arrow while it
        // is collapsed.
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (state)
                R.drawable.ic_up_arrow_small
            else
                R.drawable.ic_down_arrow_small,
            0
        )
    }

    override fun unitsChanges(): Observable<CharSequence> = binding.llRedeemUnits.tvValue.textChanges()

    override fun amountChanges(): Observable<CharSequence> = binding.llRedeemValue.tvValue.textChanges()

    override fun amountText() = binding.llRedeemValue.tvValue.text.toString()

    override fun unitsText() = binding.llRedeemUnits.tvValue.text.toString()

    override fun isAmountFocused() = binding.llRedeemValue.tvValue.isFocused

    override fun isUnitsFocused() = binding.llRedeemUnits.tvValue.isFocused

    override fun setUnits(units: String) {
        binding.llRedeemUnits.tvValue.setText(units)
        // Puts the cursor after the new text; setText also passes through the TextWatcher, so
        // unitsChanges emits this value too.
        binding.llRedeemUnits.tvValue.setSelection(units.length)
    }

    override fun setAmount(amount: String) {
        binding.llRedeemValue.tvValue.setText(amount)
        binding.llRedeemValue.tvValue.setSelection(amount.length)
    }

    override fun redeemPageData(): PageData = pageData

    override fun redeemAllChanges(): Observable<Boolean> = binding.cbRedeemAllUnits.checkedChanges()

    override fun isRedeemAllChecked(): Boolean = binding.cbRedeemAllUnits.isChecked

    override fun showRmDetails(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        // On an error the broker codes are cleared, on success the RM details are set, and while
        // loading only the progress bar changes.
        if (uiModel is UiState.ErrorState) {
            binding.otherDetailsView.clearBrokerCodes()
        }
        if (uiModel is UiState.SuccessState) {
            binding.otherDetailsView.setRMDetails(uiModel.data)
        }
    }

    override fun schemeCode(): String = selectedCode

    override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

    /**
     * For example, checking the box with 10.5 units at a NAV of 20 disables both fields and fills
     * them with 10.5 and 210 (formatted); unchecking re-enables both fields and empties them.
     */
    override fun onRedeemAllChanged(state: Boolean) {
        if (state) {
            binding.llRedeemUnits.tvValue.requestFocus()
            binding.llRedeemUnits.tvValue.isEnabled = false
            binding.llRedeemValue.tvValue.isEnabled = false
            binding.llRedeemUnits.tvValue.setText(availableUnits.formatMFDecimal())
            binding.llRedeemValue.tvValue.setText((availableUnits * pageData.schemeDetails.schemeInfo.nav).formatMFDecimal())
        } else {
            binding.llRedeemUnits.tvValue.isEnabled = true
            binding.llRedeemValue.tvValue.isEnabled = true
            binding.llRedeemUnits.tvValue.setText("")
            binding.llRedeemValue.tvValue.setText("")
        }
    }

    override fun showRedeemData(uiModel: UiState<RedeemData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // With no prefilled form, redeem-all starts checked. Setting isChecked emits on
            // redeemAllChanges before availableUnits is refreshed below.
            if (pageData.formData == null) {
                binding.cbRedeemAllUnits.isChecked = true
            }
            val info = data.redeemInfo
            availableUnits = info.availableUnits
            selectedCode = info.schemeCode
            // This order matters, because setFormData runs last and overwrites the units and
            // available-units text set by setBasicView.
            setHeaderView(pageData.schemeDetails)
            setBasicView(data.redeemInfo)
            setPostDetails(data.rmOtherDetails)
            setFormData(data)
        }
    }

    override fun redeemClicks(): Observable<Unit> = binding.btnRedeem.clicks()

    override fun showRedeemSubmission(uiModel: UiState<RedeemBundleInput>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun maxRedeemableUnits(): Double = availableUnits

    private fun initEnquiry() {
        binding.llRedeemValue.tvLabel.setText(R.string.mf_text_label_redeem_value)
        // Both fields get the same input type and filters, chosen by whether the user is a
        // customer, for amounts and units alike.
        val (type, filters) = getInputFiltersAndType(userManager.getUser().userType.isCustomer(), false)
        binding.llRedeemValue.tvValue.inputType = type
        binding.llRedeemValue.tvValue.filters = filters
        binding.llRedeemUnits.tvValue.inputType = type
        binding.llRedeemUnits.tvValue.filters = filters
        binding.llRedeemUnits.tvLabel.setText(R.string.mf_text_label_redeem_units)
        // The units field opens with focus and the keyboard shown.
        binding.llRedeemUnits.tvValue.apply {
            requestFocus()
            showKeyboard(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RedeemBinding.bind(view)
        initEnquiry()
        // Started only after the binding exists and the fields are set up, because the presenter
        // subscribes to Observables built from these views.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setHeaderView(schemeInfo: SwpFormData) = with(headerBinding) {
        tvSchemeName.text = schemeInfo.scheme.name
        tvNavValue.text = schemeInfo.schemeInfo.nav.toString()
        tvChngPerChange.setValues(schemeInfo.schemeInfo.change, schemeInfo.schemeInfo.changePercent)
        tvChngPerChange.setAdjacentImage(true)
        tvSubtitle.text = schemeInfo.schemeInfo.navDate
    }

    private fun setBasicView(data: RedeemInfo) {
        binding.textLabelMinUnits.setText(R.string.mf_text_label_min_redeemable_units)
        // The same format string shows open units beside available units, and setFormData later
        // reuses it with its own maximum.
        binding.textMinUnits.text = data.minRedemption.toString()
        binding.textAvailableUnits.apply {
            text = getString(
                R.string.mf_text_label_open_available,
                data.openUnits, data.availableUnits
            )
            isVisible = true
        }
        // The units field always gets the full available units, but the amount is filled only when
        // redeem-all is checked, using the availableUnits field already updated in showRedeemData.
        binding.llRedeemUnits.tvValue.setText(data.availableUnits.formatMFDecimal())
        if (binding.cbRedeemAllUnits.isChecked)
            binding.llRedeemValue.tvValue.setText((availableUnits * pageData.schemeDetails.schemeInfo.nav).formatMFDecimal())
    }

    private fun setPostDetails(data: OtherDetailsData) {
        // The form's RM code goes ahead of the first post tab code when they differ
        val postTabsRMCodes: List<String> = if (pageData.formData != null) {
            with(pageData.formData!!.rmDetails) {
                // The form code goes before every fetched code.
                if (data.postTabsRMCodes.isNotEmpty() && rmCode
                    != data.postTabsRMCodes[0]
                )
                    listOf(rmCode) + data.postTabsRMCodes
                else
                    data.postTabsRMCodes
            }
        } else data.postTabsRMCodes
        // The RM code input appears only for delegated, branch and partner logins; for all other
        // logins it keeps its default state.
        if (userManager.isDelegatedUser() || userManager.isBranchLogin() || userManager.isPartnerLogin()) binding.otherDetailsView.showRmCodeInput()
        binding.otherDetailsView.setOtherDetails(
            OtherDetails(
                data.allTabDetails.label,
                postTabsRMCodes,
                OtherDetailsMapper.map(pageData.schemeDetails, requireContext())
            )
        )
    }

    /**
     * Does nothing without a prefilled form; otherwise it overrides the units, the RM and the
     * available-units text.
     */
    private fun setFormData(data: RedeemData) {
        val formData = pageData.formData
        if (formData != null) {
            binding.llRedeemUnits.tvValue.setText(formData.units.formatMFDecimal())
            binding.otherDetailsView.setRMDetails(formData.rmDetails)
            // Form units are added unless already counted in the available units
            val maxUnits = if (!formData.unitsIncludedInAvailable) {
                formData.units + data.redeemInfo.availableUnits
            } else {
                data.redeemInfo.availableUnits
            }
            // Raising the field makes redeem-all and maxRedeemableUnits use the form-adjusted
            // maximum.
            availableUnits = maxUnits
            binding.textAvailableUnits.apply {
                text = getString(
                    R.string.mf_text_label_open_available,
                    data.redeemInfo.openUnits, maxUnits
                )
                isVisible = true
            }
            // The RM spinner is locked, so the RM taken from the form stays selected.
            binding.otherDetailsView.disableSpinner()
            // Redeem-all is checked only when the form units exactly equal the maximum, using
            // plain Double equality: 25 units against a maximum of 25 checks it, 24.999 does not.
            binding.cbRedeemAllUnits.isChecked = formData.units == maxUnits
        }
    }

    override fun rmCodeChanges(): Observable<String> = binding.otherDetailsView.observeRmCodeInput()

    override fun getLayoutId() = R.layout.fragment_redeem

    override fun getCustomView(): View = headerBinding.root

    override fun getPageTitle(): String = "redeem"

    override fun onDestroyView() {
        // The presenter is stopped while the binding's views still exist, before the base class
        // tears the view down.
        presenter.stop()
        super.onDestroyView()
    }
}
