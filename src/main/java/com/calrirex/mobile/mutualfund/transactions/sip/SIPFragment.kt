/*
 * Drives a Compose-free Android form screen that collects an amount, frequency, installments,
 * start and end dates, payment mode and mandate, and reports them to an injected SipPresenter.
 * User input leaves the fragment as RxJava streams built from widget clicks, text changes, spinner
 * selections and two PublishSubjects, and the presenter's results come back through the render
 * methods as UiState values. Those render methods also fill cached fields (dates, installmentIds,
 * mandates, the installment counts, availableDays, minInvestment) that the date pickers, mandate
 * filtering and amount preview later read. onViewCreated must bind the views and create the
 * spinner adapters before presenter.attach, and onDestroyView detaches the presenter again.
 */
package com.calrirex.mobile.mutualfund.transactions.sip

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import by.DatePickerRange
import by.DatePickers

import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.jakewharton.rxbinding4.widget.itemSelections
import com.jakewharton.rxbinding4.widget.textChanges
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.mutualfund.R

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Calendar
import java.util.Date

import adapters.ExchangeAdapterFactory
import analytics.AnalyticsEvents
import databinding.FragmentSipBinding
import databinding.HeaderBinding
import events.SipUiEvent
import dates.DateFormats
import com.calrirex.mobile.mutualfunddomain.quote.ExchangeItem as NumberFormats
import valueformat.ValueFormatter
import frequency.SwpFrequency
import model.InstallmentData
import model.MandateItem
import model.SipData
import otherdetailsmodel.OtherDetails
import otherdetailsmodel.OtherDetailsMapper
import payment.PaymentModes
import rm.RmDetails
import schedule.SipDates
import scheme.SwpFormData
import screen.ScreenConfig
import sip.PaymentModeLists
import sip.SipAction
import sip.SipPresenter
import sip.SipResult
import sip.SipView
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * The fragment is its own View.OnClickListener for the quick-amount chips built in createChip;
 * each chip stores its raw amount in its tag, and onClick turns that tag into an action.
 */
class SIPFragment : MOSLCommonFragment(), SipView, View.OnClickListener {

    /**
     * Assigned in onViewCreated; every view-facing method here reads it, so calling any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSipBinding
    /**
     * frequencyAdapter and mandateAdapter are created once in setupSpinners and then refilled with
     * clear/addAll, while paymentModeAdapter is replaced outright by updatePaymentModes.
     */
    private lateinit var frequencyAdapter: ArrayAdapter<SwpFrequency>
    private lateinit var paymentModeAdapter: ArrayAdapter<String>
    private lateinit var mandateAdapter: ArrayAdapter<MandateItem>
    /**
     * Built from the io.reactivex (RxJava 2) subjects, not the rxjava3 import, and handed to the
     * success dialog as its okSubject; this class never subscribes to it.
     */
    private val dismissSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    /**
     * The full, unfiltered mandate list. populateMandates filters a copy into the adapter, so this
     * cache lets the list be filtered again whenever the payment mode changes.
     */
    private val mandates = ArrayList<MandateItem>()
    @Inject
    lateinit var presenter: SipPresenter
    /**
     * Inflated on first access with the activity's inflater, so the first read needs an attached
     * activity. getCustomView, bindSummary and tickerText all share this one header instance.
     */
    private val bindingLazy = lazy { HeaderBinding.inflate(requireActivity().layoutInflater) }
    val tickerBinding: HeaderBinding
        get() = bindingLazy.value
    /**
     * Replaced on each successful installments result; installmentIdList hands out this same list
     * object, not a copy.
     */
    private val installmentIds = ArrayList<Int>()
    /**
     * Set from the summary's baseAmount; updateAmountPreview subtracts it from the entered amount.
     */
    private var minInvestment = 0.0
    private var maxInstallments = 0
    @Inject
    lateinit var userManager: UserManager
    /**
     * True for both INVISIBLE and GONE, so any state other than VISIBLE counts as hidden.
     */
    private fun isOtherDetailsHidden(): Boolean {
        return !(binding.otherDetailsView.visibility == View.VISIBLE)
    }

    /**
     * Each tap emits the visibility the tap asks for: true while the details are hidden and false
     * while they are shown.
     */
    override fun otherDetailsVisibilityChanges(): Observable<Boolean> {
        return binding.textLabelOtherDetails.clicks()
            .map { isOtherDetailsHidden() }
    }

    /**
     * The end-side arrow points up while the section is open and down while it is closed, so the
     * label mirrors the state set here.
     */
    override fun setOtherDetailsVisible(visible: Boolean) {
        binding.otherDetailsView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (visible) R.drawable.ic_up_arrow_small
            else R.drawable.ic_down_arrow_small,
            0
        )
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.DEFAULT
    }

    /**
     * Carries two kinds of action: Refresh from onResult and MandateClicked from chip taps in
     * onClick. Each getter filters it with ofType.
     */
    private val actionSubject: PublishSubject<SipAction> = PublishSubject.create()
    override fun refreshEvents(): Observable<SipAction.Refresh> = actionSubject.ofType(SipAction.Refresh::class.java)

    override fun getLayoutId(): Int = R.layout.fragment_sip

    override fun getCustomView(): View? {
        return tickerBinding.root
    }

    /**
     * Exposed raw through uiEvents so callers can push events in. sipEvents and
     * installmentSelections each filter out one event type.
     */
    private val uiEventSubject: PublishSubject<SipUiEvent> = PublishSubject.create()
    override fun uiEvents(): PublishSubject<SipUiEvent> = uiEventSubject

    /**
     * Copied from the last successful installments result and read by the presenter through
     * tenureMonthsValue.
     */
    private var tenureMonths = 0
    override fun tenureMonthsValue(): Int = tenureMonths

    /**
     * Bounds the end-date picker through SipDates.endDate, and refills the installment field
     * whenever valid-till-cancel is toggled.
     */
    private var installmentCount = 0
    /**
     * Candidate start dates as dateFormat text, in order. The first and last entries bound the
     * start-date picker, and updateStartDateDisplay uses the first one.
     */
    private val dates = ArrayList<String>()

    /**
     * Start is pushed on every resume, including a return from another screen. The presenter
     * attached in onViewCreated is already subscribed by then, which matters because a
     * PublishSubject does not replay earlier events.
     */
    override fun onResume() {
        uiEventSubject.onNext(SipUiEvent.Start)
        super.onResume()
    }

    /**
     * Holds "startDate" or "endDate", set by showDatePicker and read by datePickerListener to
     * choose which field gets the picked date. Any other value makes the listener write nothing.
     */
    private var activeDateField = ""
    private val datePickerListener: (DatePicker, Date) -> Unit = listener@{ datePicker, date ->
        val datePickerId = datePicker.tag as Int
        // Under e-mandate, the days in availableDays are refused. Dates are compared as dateFormat
        // text, so only the calendar day counts, not the time of day.
        if (selectedPaymentMode() == PaymentModes.eMandate().value) {
            val refusedDates = availableDates().map {
                DateFormats.dateFormat.format(it)
            }

            val formatted = DateFormats.dateFormat.format(date)
            if (refusedDates.contains(formatted)) {
                // The refused date is shown in the message and the listener returns early, so the
                // field keeps its previous value.
                showMessage("$formatted cannot be selected")
                return@listener
            }
        }

        // Both fields get the date as dateFormat text, the same format showDatePicker parses back
        // when it opens the picker again.
        if (activeDateField == "startDate") {
            binding.llStartDate2.tvValue.setText(DateFormats.dateFormat.format(date))
        } else if (activeDateField == "endDate") {
            binding.llEndDate.tvValue.setText(DateFormats.dateFormat.format(date))
        }
    }

    private fun onStartDateClick(view: View) {
        showDatePicker("startDate")
    }

    /**
     * Forwards to the row's own click so that tapping the text and tapping the row both open the
     * end-date picker through onEndDateClick.
     */
    private fun onEndDateFieldClick(view: View) {
        binding.llEndDate.root.performClick()
    }

    private fun onEndDateClick(view: View) {
        showDatePicker("endDate")
    }

    /**
     * setupViews and setupSpinners run before presenter.attach, because the streams and render
     * methods the presenter can reach use binding and the lateinit adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSipBinding.bind(view)
        setupViews()
        setupSpinners()
        presenter.attach()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Only a true "refreshMandates" flag triggers Refresh; a missing key reads as false and does
     * nothing.
     */
    override fun onResult(data: Bundle) {
        if (data.getBoolean("refreshMandates")) {
            actionSubject.onNext(SipAction.Refresh)
        }
    }


    /**
     * Both ranges need parseable dateFormat text. The start range needs a non-empty dates list, and
     * the end range needs a start date already shown; otherwise the parse or the !! fails.
     */
    fun showDatePicker(type: String) {
        activeDateField = type
        var selectedDate = ""
        val minDate: String
        val maxDate: String
        if (type == "startDate") {
            minDate = dates[0]
            maxDate = dates[dates.size - 1]
            val startDateView = binding.llStartDate2.tvValue
            if (startDateView.text.isNotEmpty()) {
                selectedDate = startDateView.text.toString()
            }
        } else {
            // The end range starts one month after the shown start date. For example, a start of
            // 10 January gives a minimum of 10 February, and the maximum comes from
            // SipDates.endDate with installmentCount and the month step.
            minDate = nextMonthDate(binding.llStartDate2.tvValue.text.toString())
            // The step is chosen by comparing the selected item's toString text with "Quarterly";
            // every other frequency steps one month.
            val monthStep = if (binding.llFrequency.spnr.selectedItem.toString() == "Quarterly") 3 else 1
            maxDate = SipDates.endDate(binding.llStartDate2.tvValue.text.toString(), installmentCount, monthStep)
            val endDateView = binding.llEndDate.tvValue
            if (endDateView.text.isNotEmpty()) {
                selectedDate = endDateView.text.toString()
            } else {
                // With no end date shown yet, the picker opens on the earliest allowed end date.
                selectedDate = minDate
            }
        }
        val format = DateFormats.dateFormat
        val range = DatePickerRange(
            format.parse(selectedDate)!!,
            format.parse(minDate)!!,
            format.parse(maxDate)!!
        )
        // The picker is always anchored to the start-date view. Where the result lands depends
        // only on activeDateField.
        DatePickers.show(binding.llStartDate2.tvValue, range, datePickerListener)
    }

    /**
     * Each day number in availableDays becomes a Date through SipDates.dateOfDay. The result is
     * empty until renderSummary has set availableDays.
     */
    override fun availableDates(): List<Date> = availableDays.map { SipDates.dateOfDay(it) }

    fun setupViews() {

        binding.llAmount.tvLabel.setText(R.string.mf_hint_investment_amount)
        // The number input type without a decimal flag gives a digits-only keyboard, and the
        // 8-character limit caps such entries at 99,999,999, well inside Int range for the toInt
        // call in addToAmount.
        binding.llAmount.tvValue.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            filters = arrayOf(InputFilter.LengthFilter(8))
        }

        binding.llFrequency.title.setText(R.string.mf_sip_frequency)

        binding.llInstallment.tvLabel.setText(R.string.mf_sip_installment)
        // Three characters allow installment counts up to 999.
        binding.llInstallment.tvValue.filters = arrayOf(InputFilter.LengthFilter(3))

        binding.llEndDate.tvLabel.setText(R.string.mf_sip_end_date)

        binding.llPaymentMode.title.setText(R.string.mf_sip_payment_mode)
        binding.llPaymentMode.ivInfo.isVisible = true

        binding.llMandate.title.setText(R.string.mf_sip_mandate_id)

        binding.llStartDate2.tvLabel.setText(R.string.mf_sip_start_date)
        // TYPE_NULL suppresses the soft keyboard and the cursor is hidden, so the start date can
        // only change through the picker opened by the click listener, or by setText from code.
        binding.llStartDate2.tvValue.apply {
            setTextIsSelectable(true)
            isCursorVisible = false
            isFocusableInTouchMode = true
            isActivated = false
            inputType = InputType.TYPE_NULL
            setOnClickListener(::onStartDateClick)
        }
        // Runs while dates is still empty, so a checked first-installment box shows "" here;
        // otherwise SipDates.defaultStartDate() is shown.
        updateStartDateDisplay()

        binding.llEndDate.tvValue.apply {
            setTextIsSelectable(true)
            isCursorVisible = false
            isFocusableInTouchMode = true
            isActivated = false
            inputType = InputType.TYPE_NULL
            setOnClickListener(::onEndDateFieldClick)
        }
        // The row listener, not the text field's listener, opens the end-date picker; the field
        // forwards its clicks to this row.
        binding.llEndDate.root.setOnClickListener(::onEndDateClick)
    }

    fun setupSpinners() {
        // The frequency and mandate adapters start empty; renderSummary and populateMandates fill
        // them later.
        frequencyAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llFrequency.spnr.adapter = frequencyAdapter
        // Users who are not delegated, branch or partner logins get the default mode list; all
        // others get the extended list.
        paymentModeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(),if(!userManager.isDelegatedUser()&&!userManager.isBranchLogin()&&!userManager.isPartnerLogin()) PaymentModeLists.defaultModes() else PaymentModeLists.extendedModes())
        binding.llPaymentMode.spnr.adapter = paymentModeAdapter
        mandateAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.llMandate.spnr.adapter = mandateAdapter
    }


    /**
     * The price text carries the rupee prefix, while the tag holds only the formatted number,
     * which priceTagText reads back.
     */
    override fun renderPrice(uiModel: UiState<Double>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val price = uiModel.data
            binding.textPrice.setText("₹ ${ValueFormatter.format(price)}")
            binding.textPrice.tag = ValueFormatter.format(price)
        }
    }

    override fun paymentModeInfoClicks(): Observable<Unit> = binding.llPaymentMode.ivInfo.clicks()

    override fun renderInstallments(uiModel: UiState<InstallmentData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        // On error only dates is cleared; installmentIds and the counts keep their previous
        // values.
        if (uiModel is UiState.ErrorState) {
            dates.clear()
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            dates.clear()
            installmentIds.clear()
            installmentIds.addAll(data.installmentIds)
            // dates is filled before the start date is derived, because updateStartDateDisplay
            // reads dates.first().
            dates.addAll(data.dates)
            if (data.useAvailableDate) {
                applyDefaultDates(data.useAvailableDate)
            } else {
                // Same effect as applyDefaultDates(false).
                updateStartDateDisplay()
            }
            // When valid-till-cancel is checked, the locked installment field shows the count from
            // the result instead of user input.
            if (binding.cbValidTillCancel.isChecked) {
                binding.llInstallment.tvValue.setText(data.installmentCount.toString())
            }
            tenureMonths = data.tenureMonths
            maxInstallments = data.maxInstallments
            // The counts are stored last. onValidTillCancelChanged, showDatePicker and the value
            // getters read them later.
            installmentCount = data.installmentCount
        }
    }

    override fun renderSipResult(uiModel: UiState<SipResult>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        // A successful result changes nothing here; only the loading and error states are shown.
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun selectedRm(): RmDetails? = binding.otherDetailsView.selectedRM

    override fun setEndDate(endDate: String) {
        binding.llEndDate.tvValue.setText(endDate)
    }

    override fun isEndDateFocused(): Boolean {
        return binding.llEndDate.tvValue.isFocused
    }

    override fun tickerText(): String {
        return tickerBinding.tvSchemeName.text.toString()
    }

    override fun updateAmountPreview(amountText: String) {
        if (amountText.isEmpty()) {
            binding.textPreview.setText("₹ " + amountText)
            return
        } else {
            val amount = amountText.toDouble() - minInvestment
            if (amount <= 0) {
                binding.textPreview.setText("₹ " + amountText)
            } else {
                binding.textPreview.setText("₹ " + NumberFormats.formatAmount(amountText.toDouble() - minInvestment))
            }
        }
    }

    override fun paymentModeChanges(): Observable<Int> = binding.llPaymentMode.spnr.itemSelections()


    /**
     * Replaces the contents but keeps the same list object, so the start-date picker bounds follow
     * the new list.
     */
    override fun setDates(dates: List<String>) {
        this.dates.clear()
        this.dates.addAll(dates)
    }

    override fun getPageTitle() = "sip"

    /**
     * The section is shown only when the flag is true and the user is none of delegated, branch or
     * partner login.
     */
    fun updateSipSection(isValidTillCancel: Boolean) {
        val showValidTillCancel = (!userManager.isDelegatedUser()
                && !userManager.isBranchLogin()
                && !userManager.isPartnerLogin()
                && isValidTillCancel)
        val sipSectionVisibility = if (showValidTillCancel) View.VISIBLE else View.GONE
        binding.sipSection.visibility = sipSectionVisibility
    }

    /**
     * Also filters the cached mandates again for the current payment mode each time it is called.
     */
    fun updateMandateVisibility(isEMandate: Boolean) {
        val visibility = if (isEMandate) View.VISIBLE else View.GONE
        binding.llMandate.root.visibility = visibility
        binding.textLabelCreateNewMandate.visibility = visibility
        populateMandates(mandates)
    }

    /**
     * For users who are none of delegated, branch or partner login, both branches install the
     * default list. Other users get the extended list when extended is true and the limited list
     * otherwise.
     */
    override fun updatePaymentModes(extended: Boolean) {
        if (extended) {
            val modes = if (!userManager.isDelegatedUser() && !userManager.isBranchLogin() && !userManager.isPartnerLogin()) PaymentModeLists.defaultModes() else PaymentModeLists.extendedModes()
            // A new adapter is installed on every call, so the previous selection is not carried
            // over.
            paymentModeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), modes)
            binding.llPaymentMode.spnr.adapter = paymentModeAdapter
        } else {
            val modes = if (!userManager.isDelegatedUser() && !userManager.isBranchLogin() && !userManager.isPartnerLogin()) PaymentModeLists.defaultModes() else PaymentModeLists.limitedModes()
            paymentModeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), modes)
            binding.llPaymentMode.spnr.adapter = paymentModeAdapter
        }
        // The start date is derived again after the mode list changes.
        updateStartDateDisplay()
    }

    /**
     * Checking the box hides the end-date row, locks the installment field and resets it to
     * installmentCount. The text color switches between the primary color when checked and the
     * secondary color when not.
     */
    override fun onValidTillCancelChanged(checked: Boolean) {
        binding.llEndDate.root.visibility = if (checked) View.GONE else View.VISIBLE
        binding.llInstallment.tvValue.isEnabled = !checked
        binding.llInstallment.tvValue.setText(installmentCount.toString())
        val textColor = if (checked) {
            ContextCompat.getColor(requireContext(), R.color.primary_text_color)
        } else {
            ContextCompat.getColor(requireContext(), R.color.secondary_text_color)
        }
        binding.llEndDate.tvValue.setTextColor(textColor)
        binding.llInstallment.tvValue.setTextColor(textColor)
    }


    /**
     * The as? cast yields null when nothing is selected or the item is not a SwpFrequency.
     */
    override fun selectedFrequency(): SwpFrequency? = binding.llFrequency.spnr.selectedItem as? SwpFrequency

    override fun selectedMandate(): MandateItem? = binding.llMandate.spnr.selectedItem as? MandateItem

    override fun validTillCancelChanges(): Observable<Boolean> = binding.cbValidTillCancel.checkedChanges()

    override fun setInstallmentNo(installmentNo: String) {
        binding.llInstallment.tvValue.setText(installmentNo)
    }

    override fun sipEvents(): Observable<SipUiEvent.Start> = uiEventSubject.ofType(SipUiEvent.Start::class.java)

    override fun installmentSelections(): Observable<SipUiEvent.Installments> = uiEventSubject.ofType(SipUiEvent.Installments::class.java)

    /**
     * schemeData must be non-null because of the !! calls. This method sets minInvestment and
     * availableDays, which the amount preview and the date checks depend on.
     */
    override fun renderSummary(uiModel: UiState<SipData>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val swpFormData = data.schemeData!!
            bindSummary(swpFormData)
            minInvestment = data.baseAmount
            availableDays = data.sipDays
            // A preset amount wins. The first quick amount is used only if the field is still
            // blank after that.
            if (data.presetAmount.isNotEmpty()) {
                binding.llAmount.tvValue.setText(data.presetAmount)
            }
            if (binding.llAmount.tvValue.text.toString().trim().isEmpty() && data.quickAmounts.isNotEmpty()) {
                binding.llAmount.tvValue.setText(data.quickAmounts.first().toString())
            }
            // The chips are rebuilt from scratch, so repeated summaries do not stack duplicate
            // chips.
            binding.chipContainer.removeAllViews()
            data.quickAmounts.forEach { amount ->
                binding.chipContainer.addView(createChip(amount.toString()))
            }
            // Writes the same text and tag pair as renderPrice, using baseAmount.
            binding.textPrice.text = "₹ ${ValueFormatter.format(data.baseAmount)}"
            binding.textPrice.tag = ValueFormatter.format(data.baseAmount)
            // The RM code input is shown only for delegated, branch or partner logins.
            if (userManager.isDelegatedUser() || userManager.isBranchLogin() || userManager.isPartnerLogin()) {
                binding.otherDetailsView.showRmCodeInput()
            }
            binding.otherDetailsView.setOtherDetails(
                OtherDetails(
                    data.account.code,
                    data.accountOptions,
                    OtherDetailsMapper.map(data.schemeData!!, requireContext())
                )
            )
            binding.otherDetailsView.setRMDetails(data.rmDetails)
            // The previous frequency list is replaced, not extended.
            frequencyAdapter.clear()
            frequencyAdapter.addAll(data.frequencies)
            mandates.clear()
            mandates.addAll(data.mandates)
            populateMandates(data.mandates)
        }
    }

    /**
     * The adapter is cleared first, so repeated calls do not duplicate entries. Only the
     * ecsPhysical mode (type "X") and the eMandate mode (type "N") add items; any other mode
     * leaves the list empty.
     */
    fun populateMandates(mandates: List<MandateItem>) {
        mandateAdapter.clear()
        val paymentMode = selectedPaymentMode()
        when (paymentMode) {
            PaymentModes.ecsPhysical().value -> {
                mandateAdapter.addAll(mandates.filter { it.mandateType == "X" })
            }

            PaymentModes.eMandate().value -> {
                mandateAdapter.addAll(mandates.filter { it.mandateType == "N" })
            }
        }
        // Selects the first entry, if any, after each refill.
        binding.llMandate.spnr.setSelection(0)
    }

    override fun selectedPaymentMode(): String? = binding.llPaymentMode.spnr.selectedItem as? String

    /**
     * shouldBeHidden is passed as-is to the mandate row and inverted for the section. Hiding the
     * info text therefore shows the mandate row, and showing the info text hides the mandate row
     * and allows the section.
     */
    override fun updateInfoText(shouldBeHidden: Boolean) {
        binding.textInfo.apply {
            isVisible = !shouldBeHidden
            text = "Dear Customer, this is to inform you that on the date of every SIP instalment, you will receive a link from BSE to process the SIP payment. Please check your registered email address and make sure that you complete the payment on time."
        }
        updateMandateVisibility(shouldBeHidden)
        updateSipSection(!shouldBeHidden)
    }

    override fun startDateText(): String = binding.llStartDate2.tvValue.text.toString()
    override fun installmentText(): Observable<CharSequence> = binding.llInstallment.tvValue.textChanges()
    override fun installmentNoText(): String = binding.llInstallment.tvValue.text.toString().trim()
    override fun startSipClicks(): Observable<Unit> = binding.btnStartSip.clicks()
    override fun enteredRmCode(): String = binding.otherDetailsView.enteredRMCode
    /**
     * Returns the live list, which the next successful installments result clears and refills.
     */
    override fun installmentIdList(): List<Int> = installmentIds
    override fun installmentCountValue(): Int = installmentCount
    override fun maxInstallmentsValue(): Int = maxInstallments
    /**
     * Returns an RxJava 2 (io.reactivex) Observable, unlike the rxjava3 streams around it.
     */
    override fun rmCodeInputs(): io.reactivex.Observable<String> = binding.otherDetailsView.observeRmCodeInput()
    override fun amountChanges(): Observable<CharSequence> = binding.llAmount.tvValue.textChanges()
    override fun isFirstInstallmentChecked(): Boolean = binding.cbFirstInstallmentDate.isChecked
    override fun addLabelClicks() = binding.textLabelAdd.clicks()
    override fun firstInstallmentChecks(): Observable<Boolean> = binding.cbFirstInstallmentDate.checkedChanges()

    /**
     * With the first-installment box checked, the start date is the first entry of dates, or ""
     * when dates is empty; unchecked, it is SipDates.defaultStartDate(). Every setText here also
     * fires startDateChanges.
     */
    fun updateStartDateDisplay() {
        val date = if (binding.cbFirstInstallmentDate.isChecked) {
            if (dates.isNotEmpty()) dates.first() else ""
        } else {
            SipDates.defaultStartDate()
        }
        binding.llStartDate2.tvValue.setText(date)
    }

    override fun applyDefaultDates(useAvailableDate: Boolean) {
        if (useAvailableDate) {
            // Derives the start date from the available days through SipDates.firstDateText, not
            // from dates.
            val startDate = SipDates.firstDateText(availableDates())
            binding.llStartDate2.tvValue.setText(startDate)
        } else {
            updateStartDateDisplay()
        }
    }

    /**
     * Replaces the cached mandate list and filters it again for the current payment mode.
     */
    override fun renderMandates(uiModel: UiState<List<MandateItem>>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val items = uiModel.data
            mandates.clear()
            mandates.addAll(items)
            populateMandates(items)
        }
    }

    /**
     * Writes the scheme name, NAV, change values and NAV date into the shared header binding.
     */
    fun bindSummary(it: SwpFormData) {
        with(tickerBinding) {
            tvSchemeName.setText(it.scheme.name)
            tvNavValue.setText(it.schemeInfo.nav.toString())
            tvChngPerChange.setValues(it.schemeInfo.change, it.schemeInfo.changePercent)
            tvChngPerChange.setAdjacentImage(true)
            tvSubtitle.setText(it.schemeInfo.navDate)
        }

    }

    override fun frequencyChanges(): Observable<Int> = binding.llFrequency.spnr.itemSelections()

    override fun amountText(): String {
        return binding.llAmount.tvValue.text.toString().trim()
    }

    override fun startDateChanges() = binding.llStartDate2.tvValue.textChanges()
    override fun endDateText(): String {
        return binding.llEndDate.tvValue.text.toString().trim()
    }

    /**
     * Maps each of the five listed payment modes to its info string and shows it as a message.
     */
    override fun showInfo() {
        val title: Int = when (selectedPaymentMode()) {
            PaymentModes.eMandate().value -> {
                R.string.mf_text_label_e_mandate
            }

            PaymentModes.ecsPhysical().value -> {
                R.string.mf_text_label_ecs_physical_detail
            }

            PaymentModes.ledger().value -> {
                R.string.mf_text_label_ledger_sip
            }

            PaymentModes.cheque().value -> {
                R.string.mf_text_label_cheque
            }

            PaymentModes.netBanking().value -> {
                R.string.mf_text_label_netbanking
            }

            else -> -1
        }
        val infoText = getString(title)
        showMessage(infoText)
    }

    override fun endDateChanges() = binding.llEndDate.tvValue.textChanges()
    override fun priceTagText(): String {
        return binding.textPrice.tag.toString().trim()
    }

    override fun paymentModeEfficiencyClicks() = binding.txtPaymentModeEfficiencySip.clicks()

    override fun isValidTillCancelChecked(): Boolean {
        return binding.cbValidTillCancel.isChecked
    }

    /**
     * The dialog cannot be cancelled, so its OK action, wired to dismissSubject, is the only way
     * to close it. It is shown in the child fragment manager under this fragment's tag.
     */
    override fun showSuccessDialog(messageObtained: String) {
        val msg = getString(com.calrirex.mobile.placeorder.R.string.app_fund_transfer_dialog_msg)
        val dialog = FundTransferSuccessDialog()
        val bundle = Bundle()
        bundle.putString("successMessage", msg)
        dialog.arguments = bundle
        dialog.okSubject = dismissSubject
        dialog.isCancelable = false
        dialog.show(childFragmentManager, tag)
    }

    /**
     * These actions come from chip taps in onClick and carry the chip's parsed tag value.
     */
    override fun mandateSelections(): Observable<SipAction.MandateClicked> = actionSubject.ofType(SipAction.MandateClicked::class.java)
    override fun mandateChanges(): Observable<Int> = binding.llMandate.spnr.itemSelections()
    override fun createMandateClicks(): Observable<Unit> = binding.textLabelCreateNewMandate.clicks()
    /**
     * On error the broker codes are cleared instead of showing an error message.
     */
    override fun renderRmDetails(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            binding.otherDetailsView.clearBrokerCodes()
        }
        if (uiModel is UiState.SuccessState) {
            binding.otherDetailsView.setRMDetails(uiModel.data)
        }
    }

    /**
     * Uses showLoading rather than the screen's progress bar.
     */
    override fun renderMessage(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    /**
     * The tag must be integer text; createChip stores the raw amount there, and parseInt throws
     * NumberFormatException otherwise.
     */
    override fun onClick(v: View) {
        val action = SipAction.MandateClicked(Integer.parseInt(v.tag.toString()))
        actionSubject.onNext(action)
    }

    /**
     * The presenter is detached before super.onDestroyView, while the binding's views still exist.
     */
    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * Adds to the integer already typed. For example, "1000" plus a 500 chip gives "1500"; an
     * empty field starts from the chip amount alone.
     */
    override fun addToAmount(amount: Int) {
        val currentAmount = amountText()
        if (currentAmount.isNotEmpty()) {
            binding.llAmount.tvValue.setText((currentAmount.toInt() + amount).toString())
        } else {
            binding.llAmount.tvValue.setText(amount.toString())
        }
    }


    /**
     * Calendar.add clamps to the last valid day of the month, so 31 January gives 28 or 29
     * February. The input must parse with dateFormat, or parse throws.
     */
    fun nextMonthDate(currentDate: String): String {
        val calendar = Calendar.getInstance()
        val sdf = DateFormats.dateFormat
        val date = sdf.parse(currentDate)
        calendar.setTime(date!!)
        calendar.add(Calendar.MONTH, 1)

        return sdf.format(calendar.getTime())
    }

    fun createChip(value: String): Chip {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // setMargins takes pixels, so each chip gets a 16 px gap on its end side.
        params.setMargins(0, 0, 16, 0)
        val chip = Chip(requireContext())
        chip.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_surface));
        chip.shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(8f)
            .build()
        chip.chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.action_text_color))
        chip.chipStrokeWidth = 1f;
        // The tag keeps the raw value for onClick, while the label shows it with a "+" prefix
        // through NumberFormats.formatInteger; value must be integer text for toInt.
        chip.tag = value
        chip.text = "+" + NumberFormats.formatInteger(value.toInt())
        chip.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.action_text_color)
            )
        )
        chip.layoutParams = params
        chip.setOnClickListener(this)
        return chip
    }

    /**
     * Day numbers set from the summary's sipDays. The list is empty until renderSummary runs, and
     * availableDates maps it to Dates.
     */
    private var availableDays = emptyList<Int>()
}
