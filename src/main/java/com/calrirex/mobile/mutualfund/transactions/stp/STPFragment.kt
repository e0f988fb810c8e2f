/*
 * Renders the STP form screen and serves as the STPView for an injected STPPresenter. Widget
 * events are exposed as RxJava observables, current field values are read through plain getters,
 * and the presenter pushes UiState results back through the render methods. onViewCreated binds
 * the layout and creates the three spinner adapters before calling presenter.onViewReady, because
 * the getters and render methods dereference those lateinit properties. updateEndDateBounds
 * derives the earliest end date from the start date and the selected frequency. The presenter is
 * disposed in onDestroyView.
 */
package com.calrirex.mobile.mutualfund.transactions.stp

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ArrayAdapter
import adapters.populateSpinner
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.transactions.STPBundleInput
import user.UserManager
import user.UserType as CustomerProfile
import inputconfig.getInputFiltersAndType
import valueformat.ValueFormatter as NumberFormatter
import frequency.SwpFrequency
import adapters.ExchangeAdapterFactory
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import uistate.UiState
import l70.FragmentStpBinding
import databinding.HeaderBinding
import filters.SpinnerFilters
import frequencies.SwpFrequencyOptions as SipFrequencies
import category.CategoryItem
import scheme.Scheme as SchemeOption
import scheme.SwpFormData
import switchdata.PageData
import rm.RmDetails
import otherdetailsmodel.OtherDetails as OtherDetailsData
import otherdetailsmodel.OtherDetailsMapper as SchemeItemMapper
import analytics.AnalyticsEvents
import options.SwitchFormOptions as StpData
import x90.STPPresenter
import x90.STPView
import valueformat.ValueFormatter
import screen.ScreenConfig
import javax.inject.Inject
import java.util.Calendar
import java.util.Date

class STPFragment : MOSLCommonFragment(),
    STPView {
    /**
     * Assigned in onViewCreated; any getter or render call made before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentStpBinding
    /**
     * Inflated on first access from the activity's inflater, so it must not be touched before the
     * fragment is attached; getCustomView and showRMDetails share this one instance.
     */
    val bindingView: HeaderBinding by lazy { HeaderBinding.inflate(requireActivity().layoutInflater) }

    @Inject lateinit var presenter: STPPresenter

    @Inject lateinit var userManager: UserManager

    /**
     * Created in setupSpinnersAndFilters and refilled by the render methods as the presenter
     * delivers categories, schemes and frequencies.
     */
    private lateinit var categoryAdapter: ArrayAdapter<CategoryItem>
    private lateinit var schemeAdapter: ArrayAdapter<SchemeOption>
    private lateinit var frequencyAdapter: ArrayAdapter<SwpFrequency>

    override fun getCustomView(): View = bindingView.root

    override fun getDefaultState(): ScreenConfig {
            return ScreenConfig.DEFAULT
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The binding and adapters must exist before onViewReady, since the presenter can
        // subscribe to the observables or render data straight away.
        binding = FragmentStpBinding.bind(view)
        setupSpinnersAndFilters()
        presenter.onViewReady()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupSpinnersAndFilters() {
        // The installment count is only written through setInstallments, so the user cannot edit
        // it directly.
        binding.tvInstallments.isEnabled = false
        // The form opens with "generate today" selected, which matches setStartDateToToday(true)
        // placing today in the start date.
        binding.cbGenerateToday.isChecked = true
        binding.spinnerCategory.tvLabel.setText(R.string.mf_text_label_category)
        binding.spinnerSchemeName.tvLabel.setText(R.string.mf_text_label_scheme_name)

        // The amount field asks for its configuration without decimals and outside password mode;
        // the pair holds the input type first and the filters second.
        val inputConfig = getInputFiltersAndType(
            allowDecimal = false,
            isPassword = false
        )
        val inputType: Int = inputConfig.first
        val filters: Array<InputFilter> = inputConfig.second

        binding.price.setFilters(filters)
        binding.price.inputType = inputType
        // Each spinner receives its own adapter from the same factory, and the adapter stays empty
        // until the matching render call fills it.
        categoryAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerCategory.spnr.adapter = categoryAdapter
        schemeAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerSchemeName.spnr.adapter = schemeAdapter
        frequencyAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.spinnerFrequency.adapter = frequencyAdapter
    }


    override fun frequencySelections(): Observable<Int> =
        binding.spinnerFrequency.itemSelections()

    override fun schemeSelections(): Observable<Int> =
        binding.spinnerSchemeName.spnr.itemSelections()

    /**
     * Empty text is filtered out so that clearing the field emits nothing; each remaining change
     * is turned into the picker's selected Date.
     */
    override fun startDateChanges(): Observable<Date> =
        binding.tvStartDate.textChanges().filter(SpinnerFilters.nonEmptyText).map(::startDateOf)

    override fun endDateChanges(): Observable<Date> =
        binding.tvEndDate.textChanges().filter(SpinnerFilters.nonEmptyText).map(::endDateOf)


    override fun cbGenerateTodayClicks(): Observable<Boolean> =
        binding.cbGenerateToday.checkedChanges()

    /**
     * Each click emits whether the panel is hidden at that moment, which is the opposite of its
     * current visibility and so the state a toggle would switch to.
     */
    override fun otherDetailsVisibility(): Observable<Boolean> =
        binding.textLabelOtherDetails.clicks().map(::isOtherDetailsHidden)

    override fun otherDetailsRmCodeInput(): Observable<String> =
        binding.otherDetailsView.observeRmCodeInput()

    override fun categorySelections(): Observable<Int> =
        binding.spinnerCategory.spnr.itemSelections()

    override fun submitClicks() = binding.btnSubmit.clicks()
    override fun isGenerateTodayChecked() = binding.cbGenerateToday.isChecked

    /**
     * The safe cast yields null when nothing is selected or the item is not an SwpFrequency.
     */
    override fun selectedFrequency(): SwpFrequency? = binding.spinnerFrequency.selectedItem as? SwpFrequency

    /**
     * This is the only place the disabled installments field gets its value; installments() reads
     * it back as text.
     */
    override fun setInstallments(installments: Int) {
        binding.tvInstallments.setText(installments.toString())
    }

    override fun installments() = binding.tvInstallments.text.toString()

    override fun enteredAmount() = binding.price.text.toString()

    override fun selectedStartDate(): Date? =
        binding.tvStartDate.selectedDate

    override fun selectedEndDate(): Date? =
        binding.tvEndDate.selectedDate

    override fun selectedCategory(): CategoryItem? =
        binding.spinnerCategory.spnr.selectedItem as? CategoryItem

    override fun selectedScheme(): SchemeOption? =
        binding.spinnerSchemeName.spnr.selectedItem as? SchemeOption

    override fun selectedRm() = binding.otherDetailsView.selectedRM

    override fun currentProfile(): CustomerProfile = userManager.getUserType()

    /**
     * The arrow on the label points up while the panel is shown and down while it is hidden.
     */
    override fun setOtherDetailsVisible(visible: Boolean) {
        binding.otherDetailsView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (visible) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small,
            0
        )
    }

    /**
     * With false the current start date is left unchanged rather than cleared.
     */
    override fun setStartDateToToday(isAutogenerate: Boolean) {
        if (isAutogenerate) {
            binding.tvStartDate.setDate(Date())
        }
    }

    override fun enteredRmCode(): String = binding.otherDetailsView.enteredRMCode


    /**
     * The end date is the start date plus one period of the selected frequency, and it is used
     * both as a bound and as the preset value. For example, 15 Jan with monthly gives 15 Feb, and
     * with quarterly it gives 15 Apr. Calendar clamps short months, so 31 Jan plus one month gives
     * the last day of February.
     */
    override fun updateEndDateBounds(startDate: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = startDate // từ startDate

        // A null frequency, or one equal to none of the four options, leaves the calendar at
        // startDate, so the end date becomes the start date itself.
        when (selectedFrequency()) {
            SipFrequencies.monthly() -> calendar.add(Calendar.MONTH, 1)
            SipFrequencies.quarterly() -> calendar.add(Calendar.MONTH, 3)
            SipFrequencies.halfYearly() -> calendar.add(Calendar.MONTH, 6)
            SipFrequencies.yearly() -> calendar.add(Calendar.YEAR, 1)
        }
        binding.tvEndDate.setDateBounds(calendar.time, null)
        binding.tvEndDate.setDate(calendar.time)
    }


    /**
     * An error clears the broker codes so that stale RM data is not kept on screen; a success
     * loads the new details.
     */
    override fun renderRmDetails(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            binding.otherDetailsView.clearBrokerCodes()
        }
        if (uiModel is UiState.SuccessState) {
            binding.otherDetailsView.setRMDetails(uiModel.data)
        }
    }

    /**
     * A success fills the category spinner, the scheme header, the current value, NAV, transfer
     * scheme and units, then rebuilds the other-details panel from the page data and the STP
     * defaults.
     */
    override fun renderData(uiModel: UiState<Pair<StpData, PageData>>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val stpData = uiModel.data.first
            val pageData = uiModel.data.second

            // Clearing before addAll keeps categories from piling up when this state is rendered
            // more than once.
            categoryAdapter.clear()
            categoryAdapter.addAll(stpData.categories)
            showRMDetails(pageData.swpForm)
            binding.tvCurrentValue.text = NumberFormatter.format(pageData.value)
            binding.tvNav.text = ValueFormatter.format(pageData.swpForm.schemeInfo.nav)
            binding.tvTransferScheme.text = pageData.swpForm.scheme.name
            binding.tvUnits.text = pageData.units.toString()
            // The panel is reset before setOtherDetails so that nothing from a previous render
            // remains mixed in.
            binding.otherDetailsView.resetDetails()
            val makeData = SchemeItemMapper.map(pageData.swpForm, requireContext())

            binding.otherDetailsView.setOtherDetails(
                OtherDetailsData(
                    beneficiaryAccountNo = stpData.defaults.code,
                    rmCodes = stpData.brokerCodes,
                    items = makeData
                )
            )
        }
    }

    /**
     * Each success replaces the scheme spinner's contents with the delivered list.
     */
    override fun renderSchemes(uiModel: UiState<List<SchemeOption>>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            schemeAdapter.populateSpinner(binding.spinnerSchemeName.spnr, uiModel.data, null)
       }
    }

    /**
     * A success fills the frequency spinner and shows the scheme's NAV, its change and the minimum
     * purchase amount taken from the form data.
     */
    override fun renderFrequencies(uiModel: UiState<Pair<List<SwpFrequency>, SwpFormData>>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val frequencies = uiModel.data.first
            val formData = uiModel.data.second
            frequencyAdapter.populateSpinner(binding.spinnerFrequency, frequencies, null)
            binding.sipsPrice.text =formData.schemeInfo.nav.toString()
            binding.nav.setValues(formData.schemeInfo.change, formData.schemeInfo.changePercent)
            binding.nav.setAdjacentImage(true)
            binding.mf.text = getString(R.string.mf_text_label_min_purchase_value, formData.minPurchase)
        }
    }

    /**
     * Only the loading and error states change the UI here; a successful bundle leaves the screen
     * as it is.
     */
    override fun renderBundle(uiModel: UiState<STPBundleInput>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    /**
     * Fills the header view from getCustomView with the scheme name, NAV, change values and NAV
     * date.
     */
    private fun showRMDetails(formData: SwpFormData) {
        bindingView.tvSchemeName.text = formData.scheme.name
        bindingView.tvNavValue.text = formData.schemeInfo.nav.toString()
        bindingView.tvChngPerChange.setValues(
            formData.schemeInfo.change,
            formData.schemeInfo.changePercent
        )
        bindingView.tvChngPerChange.setAdjacentImage(true)
        bindingView.tvSubtitle.text = formData.schemeInfo.navDate
    }

    /**
     * The presenter is disposed before super so it stops pushing updates before the view is torn
     * down.
     */
    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * The Unit parameter exists only so the function can be passed as a reference to map over
     * click events.
     */
    private fun isOtherDetailsHidden(unit: Unit): Boolean = binding.otherDetailsView.visibility != View.VISIBLE

    // The emitted text is ignored; the picker's selected date is read instead.
    private fun startDateOf(text: CharSequence?) = binding.tvStartDate.selectedDate
    /**
     * Like startDateOf, this ignores the emitted text and returns the picker's date, which may be
     * null.
     */
    private fun endDateOf(text: CharSequence?) = binding.tvEndDate.selectedDate

    override fun getPageTitle(): String = "stp"

    override fun getLayoutId(): Int {
        return R.layout.fragment_stp
    }
}
