/*
 * Shows a withdrawal form for one scheme and acts as the passive view for an injected
 * SwpPresenter. The presenter reads field values through the getters and listens to the observe*
 * streams built from widget events. It pushes results back through the render* methods and setters
 * such as setInstallments and updateEndDate. All of these share the view binding, the frequency
 * adapter and the lazily inflated header used as the toolbar custom view. onViewCreated must bind
 * and set up the views before presenter.start(), and presenter.stop() runs before the view is torn
 * down.
 */
package com.calrirex.mobile.mutualfund.transactions.swp

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.SWPBundleInput
import user.UserManager
import frequencies.SwpFrequencyOptions
import valueformat.ValueFormatter as AmountFormatter
import frequency.SwpFrequency
import adapters.ExchangeAdapterFactory
import uistate.UiState
import bindings.FragmentSwpBinding
import databinding.HeaderBinding
import filters.SpinnerFilters
import scheme.SwpFormData
import swpdata.PageData
import rm.RmDetails
import otherdetailsmodel.OtherDetails as OtherDetailsConfig
import otherdetailsmodel.OtherDetailsMapper
import analytics.AnalyticsEvents
import swpoptions.SwpPageOptions
import dates.DateFormats
import withdrawal.SwpPresenter
import withdrawal.SwpView
import formatting.formatMFDecimal
import screen.ScreenConfig
import inputconfig.getInputFiltersAndType
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class SWPFragment : MOSLCommonFragment(), SwpView {

    /**
     * Both injected fields are lateinit, so they must be injected before onViewCreated calls
     * presenter.start(); reading them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SwpPresenter

    @Inject
    lateinit var userManager: UserManager

    override fun getPageTitle() = "swp"

    override fun getLayoutId(): Int = R.layout.fragment_swp

    /**
     * Assigned in onViewCreated, and every getter, observer and render method reads it, so none of
     * them may run before that.
     */
    lateinit var binding: FragmentSwpBinding
    /**
     * Created empty in initViews and filled in renderPageData; getSelectedFrequency and
     * updateEndDate read the spinner item it backs.
     */
    lateinit var frequencyAdapter: ArrayAdapter<SwpFrequency>
    /**
     * Inflated on first access, whether by getCustomView or bindSchemeData, and always from the
     * activity's inflater.
     */
    val headerBinding: HeaderBinding by lazy {
        HeaderBinding.inflate(requireActivity().layoutInflater)
    }

    override fun getDefaultState() = ScreenConfig.DEFAULT
    override fun getCustomView(): View = headerBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSwpBinding.bind(view)
        // initViews comes before presenter.start() so the presenter's subscriptions find the
        // spinner adapter and input setup already in place.
        initViews()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Stopping first ends the presenter's work while the binding is still valid.
        presenter.stop()
        super.onDestroyView()
    }

    override fun initViews() {
        // Checked by default; RxBinding's checkedChanges emits the current state on subscribe, so
        // observeStartToday starts with true.
        binding.cbStartToday.isChecked = true

        frequencyAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.frequencyLayout.spinner.adapter = frequencyAdapter

        binding.frequencyLayout.frequencyLabel.setText(R.string.mf_text_label_frequency)
        binding.installmentsLayout.installmentsLabel.setText(R.string.mf_text_label_no_of_installments)
        // The installments field is read-only for the user; it changes only through
        // setInstallments.
        binding.installmentsLayout.installmentsInput.isEnabled = false

        // The first element of the pair becomes the numeric input type and the second becomes the
        // input filter array.
        val amount = getInputFiltersAndType(true, false)
        binding.amountLayout.amountInput.inputType = amount.first.toInt()
        binding.amountLayout.amountInput.filters = amount.second
        binding.amountLayout.amountInput.requestFocus()
        showKeyboard(binding.amountLayout.amountInput)
    }

    fun bindSchemeData(formData: SwpFormData) = with(headerBinding) {
        tvSchemeName.text = formData.scheme.name
        tvNavValue.text = formData.schemeInfo.nav.toString()
        tvChngPerChange.setValues(formData.schemeInfo.change, formData.schemeInfo.changePercent)
        tvChngPerChange.setAdjacentImage(true)
        tvSubtitle.text = formData.schemeInfo.subtitle
    }

    override fun renderPageData(uiState: UiState<Pair<SwpPageOptions, PageData>>) {
        showProgress(binding.progressBar, uiState.isLoading)
        when (uiState) {
            is UiState.ErrorState -> showError(uiState.error)
            is UiState.SuccessState -> {
                val (options, data) = uiState.data
                // addAll appends to whatever the adapter already holds; it does not clear it
                // first.
                frequencyAdapter.addAll(options.frequencies)

                bindSchemeData(data.formData)

                binding.tvCurrentValue.text = AmountFormatter.format(data.currentValue)
                binding.tvAvailableUnits.text = data.availableUnits.formatMFDecimal()

                // Partner and branch logins hide the beneficiary fields; other users keep them.
                if (userManager.isPartnerLogin() || userManager.isBranchLogin()) {
                    binding.otherDetailsView.hideBeneficiaryFields()
                }

                binding.otherDetailsView.setOtherDetails(
                    OtherDetailsConfig(
                        options.otherDetails.label,
                        options.relationships,
                        OtherDetailsMapper.map(data.formData, requireContext())
                    )
                )

                // The same login check picks the units or amount mode. Partner and branch users
                // get the amount label and minimumSwpNumeric, and all others get the units label
                // and minimumSwpUnits.
                val showAmount = userManager.isPartnerLogin() || userManager.isBranchLogin()

                binding.amountLayout.amountLabel.setText(
                    if (showAmount) R.string.mf_text_label_withdrawal_amount
                    else R.string.mf_text_label_withdrawal_units
                )

                val template =
                    if (showAmount) R.string.mf_text_label_min_amount_swp
                    else R.string.mf_text_label_min_units_swp

                val value = if (showAmount) {
                    data.minimumSwpNumeric
                } else {
                    data.minimumSwpUnits
                }

                // The minimum hint stays hidden until the first successful page load.
                binding.tvMinAmount.apply {
                    text = getString(template, value)
                    visibility = View.VISIBLE
                }
            }


            else -> {}
        }
    }

    override fun renderRmDetails(uiState: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiState.isLoading)
        // An RM lookup failure only clears the broker codes; unlike the other render methods, no
        // error is shown.
        when (uiState) {
            is UiState.ErrorState -> binding.otherDetailsView.clearBrokerCodes()
            is UiState.SuccessState -> binding.otherDetailsView.setRMDetails(uiState.data)
            else -> {}
        }
    }

    override fun renderSubmitState(uiState: UiState<SWPBundleInput>) {
        showProgress(binding.progressBar, uiState.isLoading)
        // A successful submit is not handled here; this only toggles progress and surfaces errors.
        when (uiState) {
            is UiState.ErrorState -> showError(uiState.error)
            else -> {}
        }
    }

    /**
     * These getters return raw widget state; an empty field yields an empty string, and the
     * presenter does the parsing and validation.
     */
    override fun getAmountInput() = binding.amountLayout.amountInput.text.toString()
    override fun getInstallmentsInput() = binding.installmentsLayout.installmentsInput.text.toString()
    /**
     * The safe cast yields null when nothing is selected or the item is not a SwpFrequency.
     */
    override fun getSelectedFrequency(): SwpFrequency? = binding.frequencyLayout.spinner.selectedItem as? SwpFrequency
    override fun getEnteredRMCode() = binding.otherDetailsView.enteredRMCode
    override fun isStartTodayChecked() = binding.cbStartToday.isChecked
    override fun getStartDate() = binding.tvStartDate.selectedDate
    override fun getEndDate() = binding.tvEndDate.selectedDate
    override fun getSelectedRm() = binding.otherDetailsView.selectedRM
    override fun getUserSession() = userManager.getUser()

    override fun observeSubmitClicks(): Observable<Unit> = binding.btnSubmit.clicks()
    override fun observeOtherDetailsVisibility(): Observable<Boolean> =
        binding.textLabelOtherDetails.clicks().map { !binding.otherDetailsView.isVisible }
    override fun observeRmCode() = binding.otherDetailsView.observeRmCodeInput()

    override fun observeStartToday(): Observable<Boolean> = binding.cbStartToday.checkedChanges()
    override fun observeStartDate(): Observable<Date> =
        binding.tvStartDate.textChanges().filter(SpinnerFilters.nonEmptyText).map { binding.tvStartDate.selectedDate }
    override fun observeEndDate(): Observable<Date> =
        binding.tvEndDate.textChanges().filter(SpinnerFilters.nonEmptyText).map { binding.tvEndDate.selectedDate }
    /**
     * Emits the selected spinner position, not the frequency object.
     */
    override fun observeFrequencySelection(): Observable<Int> = binding.frequencyLayout.spinner.itemSelections()

    override fun setOtherDetailsVisible(show: Boolean) {
        binding.otherDetailsView.visibility = if (show) View.VISIBLE else View.GONE
        // The arrow sits in the end (right) drawable slot: up while the section is open, down
        // while it is closed.
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (show) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small,
            0
        )
    }

    override fun setInstallments(value: Int) {
        binding.installmentsLayout.installmentsInput.setText(value.toString())
    }

    override fun setStartDateToToday(checked: Boolean) {
        if (checked) {
            // Formatting now and parsing it back drops any field the pattern does not carry. For a
            // day-month-year pattern, the time of day becomes midnight.
            val today = DateFormats.dateFormat.format(Calendar.getInstance().time)
            // The !! throws if parsing returns null; when unchecked, this method leaves the start
            // date untouched.
            binding.tvStartDate.setDate(DateFormats.dateFormat.parse(today)!!)
        }
    }

    // The end date is at least one frequency period after the start date.
    override fun updateEndDate(start: Date) {
        // Calendar.add clamps to the month's length. For example, a start of 31 January with
        // monthly frequency gives 28 or 29 February, and quarterly gives 30 April.
        val calendar = Calendar.getInstance().apply { time = start }
        // If nothing is selected or the frequency matches no branch, the calendar stays at the
        // start date, so the end date equals the start.
        when (getSelectedFrequency()) {
            SwpFrequencyOptions.monthly() -> calendar.add(Calendar.MONTH, 1)
            SwpFrequencyOptions.quarterly() -> calendar.add(Calendar.MONTH, 3)
            SwpFrequencyOptions.halfYearly() -> calendar.add(Calendar.MONTH, 6)
            SwpFrequencyOptions.yearly() -> calendar.add(Calendar.YEAR, 1)
        }
        // The computed date becomes the earliest selectable end date, with no upper bound, and is
        // also set as the current value.
        binding.tvEndDate.setDateBounds(calendar.time, null)
        binding.tvEndDate.setDate(calendar.time)
    }
}
