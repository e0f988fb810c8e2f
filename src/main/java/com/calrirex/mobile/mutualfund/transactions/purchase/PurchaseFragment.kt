/*
 * Implements the lumpsum purchase screen for a mutual fund scheme, acting as PurchaseView for
 * PurchasePresenter. The fragment exposes user input as Rx streams (button clicks, amount text,
 * chip picks, refresh and retry, bank picks, RM code input), and it draws the UiState results
 * passed back through the render methods. onViewCreated binds the layout, sets up the amount field
 * and the payment-mode spinner, and then starts the presenter, and onDestroyView stops the
 * presenter. availableFunds is shared state: it is written by renderAvailableFunds and
 * renderPurchaseData and read by onAmountChanged to show any shortfall.
 */
package com.calrirex.mobile.mutualfund.transactions.purchase

import adapters.ExchangeAdapterFactory
import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import bank.BankItem
import bankdata.BankState
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.mutualfund.R
import databinding.FragmentPurchaseBinding
import databinding.HeaderBinding
import com.calrirex.mobile.mutualfunddomain.quote.ExchangeItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import otherdetailsmodel.OtherDetails
import otherdetailsmodel.OtherDetailsMapper
import payment.PaymentModes
import paymentmode.PaymentModeLists
import purchasedata.PurchaseData
import purchaseflow.PurchasePresenter
import purchaseflow.PurchaseView
import purchasenavigation.PurchaseNavigator
import rm.RmDetails
import scheme.SwpFormData
import screen.ScreenConfig
import uistate.UiState
import user.UserManager
import valueformat.ValueFormatter

class PurchaseFragment : MOSLCommonFragment(), PurchaseView, View.OnClickListener {

    @Inject
    lateinit var userManager: UserManager

    lateinit var binding: FragmentPurchaseBinding

    @Inject
    lateinit var presenter: PurchasePresenter

    @Inject
    lateinit var navigator: PurchaseNavigator
    /**
     * Inflated lazily from the activity's inflater on first access, through getCustomView or
     * bindTopView, so it must not be touched before the fragment is attached.
     */
    private val topView: HeaderBinding by lazy { HeaderBinding.inflate(requireActivity().layoutInflater) }

    /**
     * Must be assigned before orderTypeValue is called, otherwise reading this lateinit throws.
     */
    lateinit var orderType: String

    /**
     * Starts at 0.0, so until funds load, any positive amount shows in full as funds required.
     */
    private var availableFunds: Double = 0.0

    lateinit var paymentModeAdapter: ArrayAdapter<String>

    /**
     * These PublishSubjects deliver only to subscribers present at the time of onNext, so events
     * emitted before the presenter subscribes are lost.
     */
    private val chipSelections = PublishSubject.create<Int>()
    private val refreshRequests = PublishSubject.create<Unit>()
    private val bankSelections = PublishSubject.create<BankItem>()
    private val retryClicks = PublishSubject.create<Unit>()

    /**
     * Used as a map function on click events. It returns true when the section is hidden at click
     * time, so true means the click asks to open it. The Unit parameter exists only to fit the map
     * signature.
     */
    private fun isOtherDetailsHidden(unit: Unit) = !(binding.otherDetailsView.isVisible)

    override fun getLayoutId() = R.layout.fragment_purchase

    override fun getPageTitle(): String = "lumpsum"

    override fun getDefaultState(): ScreenConfig = ScreenConfig.DEFAULT

    override fun getCustomView(): View = topView.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPurchaseBinding.bind(view)
        setupInputs()
        setupPaymentModes()
        // The presenter is started after the inputs and spinner adapter are set up, so the views
        // exist when it subscribes and renders.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    @SuppressLint("SetTextI18n")
    fun bindTopView(formData: SwpFormData) {
        topView.tvSchemeName.text = formData.scheme.name
        topView.tvNavValue.text = formData.schemeInfo.nav.toString()

        topView.tvChngPerChange.isVisible = !formData.isChangeHidden
        topView.tvChngPerChange.setValues(
            formData.schemeInfo.change,
            formData.schemeInfo.changePercent
        )
        topView.tvChngPerChange.setAdjacentImage(true)

        topView.tvSubtitle.text = formData.schemeInfo.subtitle
    }

    @SuppressLint("SetTextI18n")
    fun createAmountChip(amount: String): Chip {
        // Layout Params for the Chip
        val chipLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Margins: left, top, right, bottom (16px gap to the right)
            setMargins(0, 0, 16, 0)
        }
        // The chip's tag keeps the raw amount string, and onClick parses it back to an Int. For
        // example, "5000" is stored as the tag and shown as "+" followed by the formatted 5000.
        return Chip(requireContext()).apply {
            chipBackgroundColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_surface
                )
            )
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(8f)
                .build()

            chipStrokeColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.action_text_color
                )
            )
            chipStrokeWidth = 1f

            tag = amount
            // toInt() throws NumberFormatException on a non-integer string, so amount must be a
            // whole number.
            text = "+" + ExchangeItem.formatInteger(amount.toInt())

            setTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.action_text_color)))

            layoutParams = chipLayoutParams

            // Every chip shares the fragment as its listener, so all chip clicks arrive in
            // onClick.
            setOnClickListener(this@PurchaseFragment)
        }
    }

    override fun refreshSignals(): Observable<Unit> {
        // The subject is typed Unit, so ofType lets every item through and only narrows the stream
        // to Observable.
        return refreshRequests.ofType(Unit::class.java)
    }

    fun onRefresh() {
        // A refresh and a retry both emit a refresh request.
        refreshRequests.onNext(Unit)
    }

    fun onRetry() {
        refreshRequests.onNext(Unit)
    }

    override fun bankSelectedEvents(): Observable<BankItem.Selected> =
        bankSelections.ofType(BankItem.Selected::class.java)

    /**
     * This exposes the raw subject so other code can push any BankItem, while bankSelectedEvents
     * passes on only the Selected subtype.
     */
    override fun bankSelectionSubject(): PublishSubject<BankItem> = bankSelections

    override fun chipSelectionStream(): Observable<Int> {
        // javaObjectType gives the boxed Integer class that the subject's items actually have. The
        // primitive Int::class.java would make ofType drop every item.
        return chipSelections.ofType(Int::class.javaObjectType)
    }

    fun setInvestmentAmount(text: String) {
        binding.llAmount.tvValue.setText(text)
    }

    override fun investmentAmountText(): String = binding.llAmount.tvValue.text.toString().trim()

    /**
     * Adds a chip's value to the typed amount. For example, "5000" plus 1000 becomes "6000", and
     * an empty field becomes "1000".
     */
    override fun onChipAmountAdded(amount: Int) {
        val inputString = investmentAmountText()

        if (inputString.isNotEmpty()) {
            val currentAmount = inputString.toInt() + amount
            setInvestmentAmount(currentAmount.toString())

        } else {
            setInvestmentAmount(amount.toString())
        }

    }

    override fun onClick(v: View) {
        // The tag was set in createAmountChip, so this parses the chip's amount, for example
        // "1000" becomes 1000.
        chipSelections.onNext(v.tag.toString().toInt())
    }

    @SuppressLint("SetTextI18n")
    override fun onAmountChanged(amount: String) {

        if (amount.isEmpty()) {
            setFundsRequiredVisible(false)
        } else {

            val currentAmount = amount.toDouble()
            val difference = currentAmount - availableFunds

            if (difference <= 0) {
                setFundsRequiredVisible(false)
            } else {
                setFundsRequiredVisible(true)
                val formatted = ExchangeItem.formatAmount(difference)
                binding.tvFundsRequired.text = "₹ $formatted"
            }
        }
    }

    fun setFundsRequiredVisible(visible: Boolean) {
        binding.tvFundsRequired.isVisible = visible
        binding.textLabelFundsRequired.isVisible = visible
    }

    @SuppressLint("SetTextI18n")
    override fun renderAvailableFunds(uiModel: UiState<Double>) {
        // The progress bar follows the loading flag. Only a success state updates availableFunds,
        // the displayed text and the tag, which getLumpsumAmountTag reads later.
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            availableFunds = uiModel.data
            binding.tvAvailableFunds.text = "₹ ${ValueFormatter.format(availableFunds)}"
            binding.tvAvailableFunds.tag = ValueFormatter.format(availableFunds)
        }
    }

    override fun efficiencyLumpsumClicks(): Observable<Unit> =
        binding.txtPaymentModeEfficiencyLumpsum.clicks()

    override fun addClicks(): Observable<Unit> = binding.textLabelAdd.clicks()

    override fun retryClicks(): Observable<Unit> {
        return retryClicks.ofType(Unit::class.java)
    }

    override fun paymentModeInfoClicks(): Observable<Unit> = binding.llPaymentMode.ivInfo.clicks()

    override fun lumpsumButtonClicks(): Observable<Unit> = binding.btnMfLumpsum.clicks()

    override fun otherDetailsToggles(): Observable<Boolean> =
        binding.textLabelOtherDetails.clicks().map(::isOtherDetailsHidden)

    override fun amountChanges(): Observable<CharSequence> =
        binding.llAmount.tvValue.textChanges()

    fun setupInputs() {
        // Investment Amount
        binding.llAmount.tvLabel.setText(R.string.mf_hint_investment_amount)
        binding.llAmount.tvValue.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            // The field accepts digits only, up to 8 of them. The largest value, 99,999,999, stays
            // within Int range for the toInt in onChipAmountAdded.
            filters = arrayOf(InputFilter.LengthFilter(8))
        }

        // Payment Mode
        binding.llPaymentMode.tvPaymentModeLabel.setText(R.string.mf_purchase_payment_mode)
        binding.llPaymentMode.ivInfo.isVisible = true

        // The hint is shown only to users who are not POS, Pro or NRI, which is the same test
        // setupPaymentModes uses to choose the mode list.
        binding.tvPaymentModeHint.isVisible = !isEligibleUser()
    }

    fun setupPaymentModes() {
        val paymentModes =
            if (userManager.isPosUser() || userManager.isProUser() || userManager.isNri()) {
                PaymentModeLists.eligibleModes()
            } else {
                PaymentModeLists.defaultModes()
            }
        paymentModeAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), paymentModes)
        binding.llPaymentMode.spinnerPaymentMode.adapter = paymentModeAdapter
    }

    override fun getSelectedPaymentMode(): String =
        binding.llPaymentMode.spinnerPaymentMode.selectedItem.toString()

    fun isEligibleUser(): Boolean =
        userManager.isPosUser() ||
                userManager.isProUser() ||
                userManager.isNri()

    override fun setOtherDetailsVisible(visible: Boolean) {
        binding.otherDetailsView.isVisible = visible

        // Sets the end-side arrow to point up when the section is expanded and down when it is
        // collapsed.
        binding.textLabelOtherDetails.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (visible) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small,
            0
        )
    }

    private fun renderBanks(uiModel: UiState<BankState>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun renderBankData(uiModel: UiState<BankState>) {
        renderBanks(uiModel)
    }

    private fun renderMessage(uiModel: UiState<String>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun renderAddBank(uiModel: UiState<String>) {
        renderMessage(uiModel)
    }

    @SuppressLint("SetTextI18n")
    override fun renderPurchaseData(uiModel: UiState<PurchaseData>) {

        // A single state can drive the progress bar, the error display and the data binding below.
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // A success state must carry formData, because the !! throws if it is null.
            bindTopView(data.formData!!)

            if (data.disableSpinner) {
                binding.otherDetailsView.disableSpinner()
            }

            availableFunds = data.availableFunds
            val chips = data.chipAmounts
            with(binding) {

                chips.forEach {
                    llChips.addView(createAmountChip(it.toString()))
                }

                // Set available funds
                tvAvailableFunds.text = "₹ ${ValueFormatter.format(availableFunds)}"
                tvAvailableFunds.tag = ValueFormatter.format(availableFunds)

                val requiredMode = data.paymentMode

                // For POS, NRI or Pro users with a required mode, the spinner is set and then
                // disabled. The net banking value or the literal "NetBanking" selects index 0, and
                // any other mode selects index 1.
                if ((userManager.isPosUser() || userManager.isNri() || userManager.isProUser()) && requiredMode.isNotEmpty()) {

                    // lock the payment mode to the required one
                    if (requiredMode == PaymentModes.netBanking().value) {
                        llPaymentMode.spinnerPaymentMode.setSelection(0)
                    } else if (requiredMode == "NetBanking") {
                        llPaymentMode.spinnerPaymentMode.setSelection(0)
                    } else {
                        llPaymentMode.spinnerPaymentMode.setSelection(1)
                    }
                    llPaymentMode.spinnerPaymentMode.isEnabled = false
                }

                // Set investment amount if provided
                if (!data.investmentAmount.isNullOrEmpty()) {
                    // The value goes through Double so a decimal string is truncated to whole
                    // units, for example "2500.75" becomes "2500".
                    setInvestmentAmount(data.investmentAmount.toDouble().toInt().toString())
                }

                data.formData?.let { showMinPurchaseValue(it.minPurchase) }

                // Auto-fill first chip amount only if the input field is empty
                if (investmentAmountText().isEmpty() && chips.isNotEmpty()) {
                    setInvestmentAmount(chips[0].toString())
                }

                if (userManager.isPosUser() || userManager.isNri() || userManager.isProUser()) {
                    binding.otherDetailsView.hideBeneficiaryFields()
                }

                val otherDetailsViewComponent = binding.otherDetailsView
                otherDetailsViewComponent.setOtherDetails(
                    OtherDetails(
                        data.otherDetails.title,
                        data.otherDetailsList,
                        OtherDetailsMapper.map(data.formData!!, requireContext())
                    )
                )
                otherDetailsViewComponent.setRMDetails(data.rmDetails)
            }
        }
    }

    override fun renderRmDetails(uiModel: UiState<RmDetails>) {
        showProgress(binding.progressBar, uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            // On an RM lookup error the broker codes are cleared, and on success the returned RM
            // replaces them.
            binding.otherDetailsView.clearBrokerCodes()
        }
        if (uiModel is UiState.SuccessState) {
            binding.otherDetailsView.setRMDetails(uiModel.data)
        }
    }

    override fun showPaymentModeInfo() {
        val data = getSelectedPaymentMode()
        // Maps the selected mode to its info string.
        val infoText = when (data) {

            PaymentModes.ledger().value -> R.string.mf_text_label_ledger_lumpsum

            PaymentModes.cheque().value -> R.string.mf_text_label_cheque

            PaymentModes.netBanking().value -> R.string.mf_text_label_netbanking

            else -> -1
        }
        showMessage(getString(infoText))
    }

    override fun onDestroyView() {
        // The presenter stops before super.onDestroyView, while the views its streams come from
        // still exist. The adapter is also detached from the spinner.
        presenter.stop()
        binding.llPaymentMode.spinnerPaymentMode.adapter = null
        super.onDestroyView()
    }

    override fun rmCodeInputs(): Observable<String> {
        return binding.otherDetailsView.observeRmCodeInput()
    }

    fun showMinPurchaseValue(minPurchase: Float) {
        binding.tvMinPurchase.text =
            getString(R.string.mf_text_label_min_purchase_value, minPurchase)
    }

    override fun showSuccessDialog(message: String) {
        val successMessage = getString(com.calrirex.mobile.placeorder.R.string.app_fund_transfer_dialog_msg)
        val dialog = FundTransferSuccessDialog()
        val bundle = Bundle()
        bundle.putString("successMessage", successMessage)
        dialog.arguments = bundle
        dialog.isCancelable = false
        // The retryClicks subject is handed to the dialog as okSubject, so anything the dialog
        // emits on it reaches retryClicks() subscribers.
        dialog.okSubject = retryClicks
        dialog.show(childFragmentManager, tag)
    }

    override fun getSchemeName(): String {
        return topView.tvSchemeName.text.toString()
    }

    override fun getSelectedRm(): RmDetails? {
        return binding.otherDetailsView.selectedRM
    }

    override fun getEnteredRmCode(): String {
        return binding.otherDetailsView.enteredRMCode
    }

    override fun getAmountInput(): String =
        binding.llAmount.tvValue.text.toString().trim()

    override fun orderTypeValue(): String = orderType

    override fun getLumpsumAmountTag(): String =
        binding.tvAvailableFunds.tag.toString().trim()

}
