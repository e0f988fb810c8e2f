package com.calrirex.jetrevamp.addscheme

import en.OtherDetailsAction
import helpers.AdapterFactory
import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import bank.UpdateTransactionDetail
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.ekycexpress.databinding.FragmentEkycSchemeBinding
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetrevamp.addscheme.brokeragesheet.EkycSchemeBrokerageSheet
import com.calrirex.jetrevamp.common.EkycJetCalendarSheet
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import cs.CmrCopyType
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import java.lang.reflect.Type
import javax.inject.Inject
import fundmodels.SchemeDetail
import navigation.JetNavigator
import network.ApiException as ServerException
import schemebrokerage.BrokerageSheetData as BrokerageData
import payment.DpTariffItem
import payment.JetFundTransferView
import payment.PaymentsInfoItem
import payment.SchemeItem
import payment.SubBrokerItem
import payment.TraderItem
import schemeapi.AddSchemeRequest
import schemeapi.SchemeSelection
import schemeapi.SchemeSubmitResult
import schemeui.JetAddSchemeView
import schemeui.SchemeAction
import schemeui.SchemeListItem
import schemeui.SchemePresenter
import schemeui.SchemeRowItem
import sections.ListSection
import panflow.DobEvent
import uistate.UiState
import user.UserType
import ol.ErrorUtils.clearError
import util.isDateInRange
import util.isValidDateFormat
import ol.ErrorUtils.showError
import util.toCalendarDate
import watcher.AmountTextWatcher
import watcher.DateTextWatcher

internal class EkycJetAddSchemeFragment : CommonFragment(), JetAddSchemeView {

    /**
     * Assigned in onViewCreated by binding the inflated view. Every view access in this class goes
     * through it, so nothing may touch it before that point.
     */
    lateinit var binding: FragmentEkycSchemeBinding
    @Inject
    lateinit var presenter: SchemePresenter
    @Inject
    lateinit var jetNavigator: JetNavigator

    /**
     * Created in onViewCreated with this fragment as its argument. populateSchemes adds it to
     * marginAdapter and fills it with rows, and onDestroyView clears it.
     */
    private lateinit var schemeItemsSection: ListSection
    /**
     * Shared by the calendar sheet and the upload sheet. observeUploadDelete, observeDobCancel and
     * observeUploadSheetDone each take one DobEvent subtype from it.
     */
    private val uploadSheetSubject: PublishSubject<DobEvent> = PublishSubject.create()
    /**
     * Handed to JetExitDialog; getUploadEvents passes on only its OtherDetailsAction.Upload
     * events.
     */
    private val uploadSubject: PublishSubject<OtherDetailsAction> = PublishSubject.create()
    /**
     * Keyed by scheme name, so two schemes with the same name keep only the last one. Replaced by
     * populateSchemes or populateSchemeList and read by getSelectedScheme.
     */
    private var schemeMap: Map<String, SchemeItem> = mapOf()
    /**
     * Name of the scheme on the first amount entry; getSelectedScheme falls back to it when the
     * dropdown text or the selected row matches no key.
     */
    private var defaultSchemeKey: String = ""
    /**
     * Copied from paymentInfo.schemeDetails on each successful payment-info result, or empty when
     * that is null.
     */
    private var marginItems: List<SchemeDetail> = emptyList()
    private val marginAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Row models for the broker list. onSchemeItemsUpdated rewrites their selected flags and
     * findSelectedMargin reads them back.
     */
    private var schemeItems: List<SchemeListItem> = emptyList()
    private var dpTariffMap: Map<String, DpTariffItem> = mapOf()
    /**
     * Null until populateDpTariffs first runs, which creates a fresh adapter on every call;
     * onDestroyView guards it with let for that reason.
     */
    private var dpTariffAdapter: ArrayAdapter<String>? = null
    /**
     * Keyed by sub-broker code, so the dropdown shows codes and onProceedClicked looks the typed
     * text up as a code.
     */
    private var subBrokerMap: Map<String, SubBrokerItem> = mapOf()
    /**
     * Keyed by trader code, with the same lookup rule as subBrokerMap.
     */
    private var traderMap: Map<String, TraderItem> = mapOf()

    /**
     * Single outgoing event stream for this view. SchemeRowItem also gets it, so row events arrive
     * on the same stream. Being a PublishSubject, it replays nothing: an event emitted while no
     * observer is subscribed is lost.
     */
    private val actionSubject: PublishSubject<SchemeAction> = SchemeAction.create()

    /**
     * Assigned only in the success branch of onPaymentInfoResult. isPaymentSuccess, the dropdown
     * listener, onMarginLoaded, updateUploadUi and the submit paths all read it.
     */
    private lateinit var paymentsInfoItem: PaymentsInfoItem
    /**
     * Cached from the payment info. restoreChequeFields does nothing when it is empty and
     * otherwise switches on "0", "1" or "2".
     */
    private var chequeType: String = ""
    private var chequeNumber: String = ""
    private var chequeDate: String = ""
    /**
     * First amount of the payment info; restoreChequeFields writes it back into the cheque amount
     * field.
     */
    private var amountText: String = ""
    /**
     * Passed unchanged as the third field of every SubmitOnline event.
     */
    private var sourceCode: String = ""
    /**
     * Chooses between ChequeSubmit and ChequeApproved in submitPayment. In updateUploadUi,
     * together with a paid status, it limits delete and retake to rejected copies.
     */
    private var allowsDirectPayment: Boolean = false
    /**
     * Cheque-copy state. Set from the payment info and by updateUploadUi (non-brokers only);
     * onProceedClicked blocks on REJECTED and NOT_UPLOADED.
     */
    private var uploadStatus = CmrStatus.NOT_UPLOADED
    /**
     * Set in onSchemeDetails; buildSchemeRequest takes incomeSource from it, or an empty string
     * while it is null.
     */
    private var selectedScheme: SchemeSelection? = null
    /**
     * Parsed from JSON in setTransactionDetail; each field of buildSchemeRequest falls back to an
     * empty string while it is null.
     */
    private var accountInfo: UpdateTransactionDetail? = null

    /**
     * The lazy block runs once, on first access, and copies the keys schemeMap holds at that
     * moment. A later change to schemeMap does not reach this adapter's items. populateSchemeList
     * therefore assigns the map before setAdapter forces the value.
     */
    private val schemeAdapter: ArrayAdapter<String> by lazy {
        AdapterFactory.createAdapter(requireContext(), schemeMap.keys.toList())
    }
    /**
     * Same one-time snapshot rule as schemeAdapter, taken from subBrokerMap keys when
     * populateSubBrokers first sets it.
     */
    private val subBrokerAdapter: ArrayAdapter<String> by lazy {
        AdapterFactory.createAdapter(requireContext(), subBrokerMap.keys.toList())
    }
    /**
     * Same one-time snapshot rule, taken from traderMap keys when populateTraders first sets it.
     */
    private val traderAdapter: ArrayAdapter<String> by lazy {
        AdapterFactory.createAdapter(requireContext(), traderMap.keys.toList())
    }

    override fun getLayoutId() = R.layout.fragment_ekyc_scheme

    /**
     * Empty when no user is loaded, so comparisons against UserType names then fail.
     */
    override fun getUserType(): String = userManager.user?.userType.orEmpty()

    /**
     * Detaches the presenter first, then removes the listeners and adapters set on this fragment's
     * views so those views drop their references to fragment lambdas and adapters. super runs
     * last.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        presenter.detach()
        binding.schemeDropdown.onItemClickListener = null
        binding.etJetChequeDate.onFocusChangeListener = null
        binding.ekycJetAmount.onFocusChangeListener = null
        binding.ekycJetChequeNumber.onFocusChangeListener = null
        binding.ekycJetChequeAmount.onFocusChangeListener = null
        // Reading a lazy adapter that was never used builds it here (needing a context). The
        // adapter is detached only when it has items.
        if (!schemeAdapter.isEmpty) binding.schemeDropdown.setAdapter<ArrayAdapter<String>>(null)
        marginAdapter.clear()
        schemeItemsSection.clear()
        dpTariffAdapter?.let {
            if (!it.isEmpty) binding.dpTariffDropdown.setAdapter<ArrayAdapter<String>>(null)
        }
        if (!subBrokerAdapter.isEmpty) binding.subBrokerDropdown.setAdapter<ArrayAdapter<String>>(null)
        if (!traderAdapter.isEmpty) binding.traderDropdown.setAdapter<ArrayAdapter<String>>(null)
        super.onDestroyView()
    }

    /**
     * Calendar events from the shared sheet subject, used here for the delete flow as the
     * presenter wires it.
     */
    override fun observeUploadDelete(): Observable<DobEvent.DobCalendarEvent> {
        return uploadSheetSubject.ofType(DobEvent.DobCalendarEvent::class.java)
    }

    override fun onCloseSheet() {
    }

    /**
     * Runs when a dropdown entry is picked. A paid payment leaves the form unchanged. A label
     * containing digits counts as a fixed amount: for example, a label with 5000 in it hides the
     * online amount, locks both amount fields and emits AmountChanged with the selected code and
     * an empty second value. Otherwise the field of the checked mode is re-enabled and cleared for
     * fresh input.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        getSelectedScheme()

        // Reads the lateinit paymentsInfoItem, so a pick before the first payment-info result
        // throws.
        if (isPaymentSuccess(paymentsInfoItem)) return@OnItemClickListener
        if (getSchemeAmount().isNotEmpty()) {
            binding.onlineAmountContainer.visibility = View.GONE
            binding.ekycJetAmount.isEnabled = false
            binding.ekycJetChequeAmount.isEnabled = false
            actionSubject.onNext(SchemeAction.AmountChanged(getSelectedScheme()?.code.orEmpty(), ""))
            return@OnItemClickListener
        }

        if (binding.radioOnline.isChecked) {
            binding.onlineAmountContainer.visibility = View.VISIBLE
            binding.ekycJetAmount.isEnabled = true
            binding.ekycJetAmount.setText("")
        }
        if (binding.radioCheque.isChecked) {
            binding.ekycJetChequeAmount.isEnabled = true
            binding.ekycJetChequeAmount.setText("")
        }
    }

    override fun onInitialize(data: Bundle) {
        // Init is emitted before super.onInitialize, and only observers already subscribed to
        // actionSubject at that moment receive it.
        actionSubject.onNext(SchemeAction.Init)
        super.onInitialize(data)
    }

    override fun observeDpChange(): Observable<SchemeAction.DpChange> {
        return actionSubject.ofType(SchemeAction.DpChange::class.java)
    }

    override fun onStartFragment() {
        super.onStartFragment()
        (requireActivity() as CommonActivity).setupToolbar(true, 3, 5, "PERSONALDETAIL")
    }

    override fun getProceedClicks(): Observable<Unit> {
        return binding.ekycJetProceedBtn.clicks()
    }

    override fun setDob(dob: String) {
        binding.etJetChequeDate.setText(dob)
    }

    override fun viewClicks(): Observable<Unit> {
        return binding.ekycJetView.clicks()
    }

    override fun observeApprovalResult(): Observable<SchemeAction.ChequeApproved> {
        return actionSubject.ofType(SchemeAction.ChequeApproved::class.java)
    }

    override fun observeChequeSubmit(): Observable<SchemeAction.ChequeSubmit> {
        return actionSubject.ofType(SchemeAction.ChequeSubmit::class.java)
    }

    override fun observeSubmitCheque(): Observable<SchemeAction.SubmitCheque> {
        return actionSubject.ofType(SchemeAction.SubmitCheque::class.java)
    }

    override fun observeAmountChanged(): Observable<SchemeAction.AmountChanged> {
        return actionSubject.ofType(SchemeAction.AmountChanged::class.java)
    }

    override fun observeAccountInfoLoaded(): Observable<SchemeAction.AccountInfoLoaded> {
        return actionSubject.ofType(SchemeAction.AccountInfoLoaded::class.java)
    }

    override fun observeSubmitOnline(): Observable<SchemeAction.SubmitOnline> {
        return actionSubject.ofType(SchemeAction.SubmitOnline::class.java)
    }

    override fun observeInit(): Observable<SchemeAction.Init> {
        return actionSubject.ofType(SchemeAction.Init::class.java)
    }

    override fun observePaymentRetry(): Observable<SchemeAction.PaymentRetry> {
        return actionSubject.ofType(SchemeAction.PaymentRetry::class.java)
    }

    override fun observeBrokerSelected(): Observable<SchemeAction.BrokerSelected> {
        return actionSubject.ofType(SchemeAction.BrokerSelected::class.java)
    }

    override fun getDpTariffText(): String {
        return binding.dpTariffDropdown.text.toString()
    }

    /**
     * Amount of the checked mode with commas removed, for example "12,500" becomes "12500". The
     * result is "0" when neither online nor cheque is checked, such as with skip.
     */
    override fun getEnteredAmount(): String {
        return when {
            binding.radioOnline.isChecked -> binding.ekycJetAmount.parseAmount().toString()
            binding.radioCheque.isChecked -> binding.ekycJetChequeAmount.parseAmount().toString()
            else -> "0"
        }
    }

    /**
     * The scheme label's digits win over typed input. Only the online field is consulted
     * otherwise, even while cheque is checked.
     */
    override fun getAmountText(): String {
        return if (getSchemeAmount().isEmpty()) {
            binding.ekycJetAmount.parseAmount().toString()
        } else {
            getSchemeAmount()
        }
    }

    override fun observeFetchRequest(): Observable<SchemeAction.DocsUploaded> {
        return actionSubject.ofType(SchemeAction.DocsUploaded::class.java)
    }

    /**
     * Brokers resolve the scheme from the selected row's scheme name, non-brokers from the
     * dropdown text. Both fall back to defaultSchemeKey and return null when that misses too; for
     * example, text "Plan X" not in the map with an empty default gives null.
     */
    override fun getSelectedScheme(): SchemeItem? {
        return if (userManager.isBroker()) {
            val key = schemeMap[findSelectedMargin()?.scheme?.name] ?: schemeMap[defaultSchemeKey]
            key
        } else {
            schemeMap[binding.schemeDropdown.text.toString()] ?: schemeMap[defaultSchemeKey]
        }
    }

    override fun onlineClicks(): Observable<Unit> {
        return binding.radioOnline.clicks()
    }

    override fun observeBrokerage(): Observable<SchemeAction.BrokerageClick> {
        return actionSubject.ofType(SchemeAction.BrokerageClick::class.java)
    }

    override fun observeBrokerageSkip(): Observable<Unit> {
        return binding.radioSkip.clicks()
    }

    /**
     * Compares the raw text, so only exactly "0" counts; an empty field or "00" is not zero here.
     */
    private fun isZeroAmount(amount: EditText): Boolean = amount.text.toString() == "0"

    // Reads the amount with thousands separators stripped; an empty field counts as 0
    fun EditText.parseAmount(): Int {
        // Empty or null text short-circuits to 0 before the regex runs.
        if (text.isNullOrEmpty()) return 0
        // Only commas are removed, so any other non-digit, or a value above Int.MAX_VALUE, makes
        // toInt throw NumberFormatException.
        return Regex(",").replace(text.toString(), "").toInt()
    }

    /**
     * Cheque checked shows the cheque container and hides the online one, and the reverse
     * otherwise. The editability set first applies only to brokers, because non-brokers are
     * overridden below: a label with digits copies them into the cheque field and locks it, while
     * a label without digits unlocks and clears it.
     */
    override fun updateChequeFields() {
        binding.onlineAmountContainer.visibility = if (binding.radioCheque.isChecked) View.GONE else View.VISIBLE
        binding.chequeAmountContainer.visibility = if (binding.radioCheque.isChecked) View.VISIBLE else View.GONE
        binding.ekycJetChequeAmount.isEnabled = binding.radioCheque.isChecked && getSchemeAmount().isEmpty()

        if (!userManager.isBroker()) {
            if (getSchemeAmount().isEmpty()) {
                binding.ekycJetChequeAmount.isEnabled = true
                binding.ekycJetChequeAmount.setText("")
            } else {
                binding.ekycJetChequeAmount.isEnabled = false
                binding.ekycJetChequeAmount.setText(getSchemeAmount())
            }
        }
    }

    override fun observeRetake(): Observable<SchemeAction.Retake> {
        return actionSubject.ofType(SchemeAction.Retake::class.java)
    }

    override fun getUploadEvents(): Observable<OtherDetailsAction.Upload> {
        return uploadSubject.ofType(OtherDetailsAction.Upload::class.java)
    }

    override fun observeUploadClicks(): Observable<Unit> {
        return binding.uploadContainer.clicks()
    }

    // Digits contained in the selected scheme's label
    fun getSchemeAmount(): String {
        // Keeps every digit anywhere in the label: "Gold 1,000" gives "1000", and "Plan 2 Basic"
        // gives "2". An empty result means the user types the amount.
        return binding.schemeDropdown.text.toString().filter { it.isDigit() }
    }

    override fun observeChequeClicks(): Observable<Unit> {
        return binding.radioCheque.clicks()
    }

    override fun observeBrokerageClick(): Observable<Unit> {
        return binding.brokerageSheet.clicks()
    }

    override fun observeDeleteClicks(): Observable<Unit> {
        return binding.ekycJetbtnDelete.clicks()
    }

    override fun observeRetakeClicks(): Observable<Unit> {
        return binding.ekycJetbtnRetake.clicks()
    }

    private fun setupInputs() {
        // Date field
        val dateField = binding.etJetChequeDate
        // Ten characters is also the length the focus check and the calendar icon treat as a
        // complete date.
        dateField.filters = arrayOf(InputFilter.LengthFilter(10))
        DateTextWatcher(dateField).attach()
        // Gaining focus clears the error. Losing focus reports empty text, text shorter than ten
        // characters, a failed format check, or a date outside the allowed range, and clears the
        // error when all checks pass.
        dateField.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                clearError(binding.tilChequeDate)
            } else {
                if (dateField.text.isNullOrEmpty()) {
                    showError(binding.tilChequeDate, getString(R.string.ekyc_jet_enter_cheque_date))
                } else if (dateField.text!!.length < 10 || !dateField.text.toString()
                        .isValidDateFormat() || !isDateInRange(dateField.text.toString())) {
                    showError(binding.tilChequeDate, getString(R.string.ekyc_jet_enter_valid_cheque_date))
                } else {
                    clearError(binding.tilChequeDate)
                }
            }
        }

        // Online amount
        val onlineAmount = binding.ekycJetAmount
        AmountTextWatcher(onlineAmount).attach()
        // Losing focus with empty text asks for an amount, and text that parses to 0, such as "0"
        // or "0,0", is called invalid. The cheque amount field below applies the same rules to its
        // own layout.
        onlineAmount.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                clearError(binding.ekycJetAmountTl)
            } else {
                when {
                    onlineAmount.text.isNullOrEmpty() -> {
                        showError(binding.ekycJetAmountTl, getString(R.string.ekyc_jet_enter_amount_error))
                    }
                    onlineAmount.parseAmount() == 0 -> {
                        showError(binding.ekycJetAmountTl, getString(R.string.ekyc_jet_invalid_amount))
                    }
                    else -> clearError(binding.ekycJetAmountTl)
                }
            }
        }

        // Cheque amount
        val chequeAmount = binding.ekycJetChequeAmount
        AmountTextWatcher(chequeAmount).attach()
        chequeAmount.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                clearError(binding.ekycJetChequeAmountTl)
            } else {
                when {
                    chequeAmount.text.isNullOrEmpty() -> {
                        showError(binding.ekycJetChequeAmountTl, getString(R.string.ekyc_jet_enter_amount_error))
                    }
                    chequeAmount.parseAmount() == 0 -> {
                        showError(binding.ekycJetChequeAmountTl, getString(R.string.ekyc_jet_invalid_amount))
                    }
                    else -> clearError(binding.ekycJetChequeAmountTl)
                }
            }
        }

        // Date picker for chequeDate
        binding.etJetChequeDate.onRightDrawableClicked {
            // A full ten-character date is passed to the calendar as it stands. Anything shorter
            // is cleared first so the calendar does not start from a partial date.
            if (binding.etJetChequeDate.length() == 10) {
                showCalendar()
            } else {
                binding.etJetChequeDate.setText("")
                showCalendar()
            }
        }
        // No clear branch is needed for valid input, because gaining focus already removed any
        // error.
        binding.ekycJetChequeNumber.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                clearError(binding.ekycJetChequeNumberTl)
            } else {
                if (binding.ekycJetChequeNumber.text.isNullOrEmpty()) {
                    showError(binding.ekycJetChequeNumberTl, getString(R.string.ekyc_jet_enter_cheque_label))
                } else if (binding.ekycJetChequeNumber.text.toString().length < 6 || binding.ekycJetChequeNumber.text.toString() == "000000") {
                    showError(binding.ekycJetChequeNumberTl, getString(R.string.ekyc_jet_enter_valid_cheque_number))
                }
            }
        }

        // Brokerage sheet visibility
        binding.brokerageSheet.visibility = View.VISIBLE
    }

    /**
     * On success, tariffs are rebuilt with no saved key, so the first tariff is shown. Both amount
     * fields get the first amount, or "0" when the list is empty.
     */
    override fun onBrokerageLoaded(uiModel: UiState<BrokerageData>) {
        doLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            populateDpTariffs(uiModel.data.dpTariffs, "")
            binding.ekycJetChequeAmount.setText(uiModel.data.amounts.firstOrNull()?.amount ?: "0")
            binding.ekycJetAmount.setText(uiModel.data.amounts.firstOrNull()?.amount ?: "0")
        }
    }

    override fun onBrokerageDetails(uiModel: UiState<BrokerageData>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // A new sheet is built for each successful result and given the data and user type
            // before it is shown under the "Brokerage" tag.
            val bottomSheetFragment = EkycSchemeBrokerageSheet()
            bottomSheetFragment.setData(uiModel.data, getUserType())
            bottomSheetFragment.show(childFragmentManager, "Brokerage")
        }
    }

    override fun onPaymentRetry(uiModel: UiState<JetFundTransferView>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // The retry is announced only when the returned payment counts as paid under
            // isPaymentSuccess.
            if (isPaymentSuccess(uiModel.data.paymentsInfo)) {
                actionSubject.onNext(SchemeAction.PaymentRetry)
            }
        }
    }

    override fun onBankError(uiModel: UiState<Pair<String, String>>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // A first value other than "1" means failure, and the second value is shown as the
            // message.
            if (!(uiModel.data.first == "1")) {
                showInfoMessage(uiModel.data.second)
                return
            }
        }
    }

    override fun onPaymentInfoResult(uiModel: UiState<JetFundTransferView>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val paymentInfo = uiModel.data
            // Assigned before everything below, because isPaymentSuccess, populateSchemes and
            // restoreChequeFields all read this lateinit later in the same call.
            paymentsInfoItem = paymentInfo.paymentsInfo

            paymentInfo.paymentsInfo.let { payment ->
                val isPaymentSuccessful = payment.status.equals("SUCCESS", ignoreCase = true)
                // The status is compared case-insensitively; only paid results restore the earlier
                // payment mode.
                if (isPaymentSuccessful) {
                    when (payment.paymentType) {
                        "SKIPP" -> binding.radioSkip.isChecked = true
                        "NETBANKING" -> {
                            // A paid online payment shows the first amount. The field and all
                            // three radios stay editable only when that amount is exactly "0"; for
                            // example, "500" locks them all.
                            binding.radioOnline.isChecked = true
                            binding.onlineAmountContainer.visibility = View.VISIBLE
                            binding.ekycJetAmount.setText(paymentInfo.amounts.first().amount)
                            binding.ekycJetAmount.isEnabled = isZeroAmount(binding.ekycJetAmount)
                            binding.radioCheque.isEnabled = isZeroAmount(binding.ekycJetAmount)
                            binding.radioSkip.isEnabled = isZeroAmount(binding.ekycJetAmount)
                            binding.radioOnline.isEnabled = isZeroAmount(binding.ekycJetAmount)
                        }

                        "CHEQUE" -> {
                            // A paid cheque restores amount, number and date. The same exactly-"0"
                            // rule decides whether those fields and the radios stay editable.
                            binding.radioCheque.isChecked = true
                            binding.chequeAmountContainer.visibility = View.VISIBLE
                            binding.ekycJetChequeAmount.setText(paymentInfo.amounts.first().amount)
                            binding.ekycJetChequeNumber.setText(payment.chequeNumber)
                            binding.etJetChequeDate.setText(payment.chequeDate)
                            binding.ekycJetChequeAmount.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            binding.ekycJetChequeNumber.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            binding.etJetChequeDate.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            binding.radioCheque.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            binding.radioSkip.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            binding.radioOnline.isEnabled = isZeroAmount(binding.ekycJetChequeAmount)
                            // An uploaded or approved cheque copy swaps the upload prompt for a
                            // disabled uploaded-document view.
                            if (paymentInfo.uploadInfo.status == CmrStatus.UPLOADED || paymentInfo.uploadInfo.status == CmrStatus.APPROVED) {
                                binding.uploadContainer.visibility = View.GONE
                                with(binding.EkycJetUploadedDocContainer) {
                                    visibility = View.VISIBLE
                                    isEnabled = false
                                }
                            }
                        }
                    }
                }

                // Brokers get the row list, and everyone else the dropdown.
                if (userManager.isBroker()) {
                    binding.ekycJetMarginRv.visibility = View.VISIBLE
                    populateSchemes(paymentInfo.schemes)
                } else {
                    binding.tvMargin.visibility = View.VISIBLE
                    populateSchemeList(paymentInfo.schemes)
                    // When the first scheme is named "Other Amount" (any case), the cheque fields
                    // are re-enabled even after the paid branch above locked them.
                    if (paymentInfo.schemes.firstOrNull()?.name.equals("Other Amount", ignoreCase = true)) {
                        binding.ekycJetChequeAmount.isEnabled = true
                        binding.etJetChequeDate.isEnabled = true
                        binding.ekycJetChequeNumber.isEnabled = true
                    }
                }

                // Tariffs are rebuilt only while unpaid, with the first scheme's dpTariff as the
                // saved selection.
                if (!isPaymentSuccess(paymentInfo.paymentsInfo) && paymentInfo.dpTariffs.isNotEmpty()) {
                    populateDpTariffs(paymentInfo.dpTariffs, paymentInfo.schemes.firstOrNull()?.dpTariff.orEmpty())
                }

                // Each payment radio is shown only when its flag allows that mode.
                binding.radioSkip.visibility = if (paymentInfo.paymentsInfo.skipAllowed) View.VISIBLE else View.GONE
                binding.radioCheque.visibility = if (paymentInfo.paymentsInfo.chequeAllowed) View.VISIBLE else View.GONE
                binding.radioOnline.visibility = if (paymentInfo.paymentsInfo.onlineAllowed) View.VISIBLE else View.GONE
                // Runs after all the branches above and overrides them: the cheque amount is
                // editable only when cheque is checked, the label has no digits and nothing has
                // been paid.
                binding.ekycJetChequeAmount.isEnabled = binding.radioCheque.isChecked &&
                        getSchemeAmount().isEmpty() &&
                        !isPaymentSuccess(paymentInfo.paymentsInfo)

                sourceCode = paymentInfo.paymentsInfo.sourceCode
                marginItems = paymentInfo.schemeDetails.orEmpty()
                chequeType = paymentInfo.paymentsInfo.chequeType
                // This value and chequeDate are what restoreChequeFields writes back into the
                // form.
                chequeNumber = paymentInfo.paymentsInfo.chequeNumber
                chequeDate = paymentInfo.paymentsInfo.chequeDate
                // An empty amounts list leaves the text empty. This line runs on every successful
                // result, not only in the paid NETBANKING or CHEQUE branches.
                amountText = paymentInfo.amounts.firstOrNull()?.amount.orEmpty()
                allowsDirectPayment = paymentInfo.paymentsInfo.allowsDirectPayment
                uploadStatus = paymentInfo.uploadInfo.status
                // Set after the populate calls above, so getSelectedScheme uses the new default
                // only from this point on.
                defaultSchemeKey = paymentInfo.amounts.firstOrNull()?.schemeName.orEmpty()
                binding.tvReason.text = paymentInfo.uploadInfo.message

                // Non-PP users whose payment type is "CHEQUE" get the cached cheque state
                // restored. PP users never see either upload container.
                if (!getUserType().equals(UserType.PP.name, ignoreCase = true)) {
                    if (paymentsInfoItem.paymentType == "CHEQUE") {
                        restoreChequeFields()
                    }
                } else {
                    binding.uploadContainer.visibility = View.GONE
                    binding.EkycJetUploadedDocContainer.visibility = View.GONE
                }

                // Each successful result ends by emitting BrokerageClick, which observeBrokerage
                // delivers to its subscribers.
                actionSubject.onNext(SchemeAction.BrokerageClick)
            }
        }
    }

    override fun onUploadCompleted(uiModel: UiState<String>) {
        doLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Emits DocsUploaded, which observeFetchRequest delivers.
            actionSubject.onNext(SchemeAction.DocsUploaded)
        }
    }

    override fun onDocumentDeleted(uiModel: UiState<String>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // A successful delete shows the upload prompt again.
            updateUploadUi(CmrStatus.NOT_UPLOADED)
        }
    }

    override fun onSchemeAdded(uiModel: UiState<SchemeSubmitResult>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            // Status "1" emits Init again, which observeInit delivers; any other status shows the
            // server message.
            if (result.status == "1") {
                actionSubject.onNext(SchemeAction.Init)
            } else {
                showInfoMessage(result.message)
            }
        }
    }

    override fun setTransactionDetail(strResult: String) {
        // An empty string is ignored. Otherwise Gson parses the text, throwing JsonSyntaxException
        // for malformed JSON, and AccountInfoLoaded is emitted only after accountInfo is set.
        if (strResult.isNotEmpty()) {
            val type: Type = object : TypeToken<UpdateTransactionDetail>() {}.type
            accountInfo = Gson().fromJson<UpdateTransactionDetail>(strResult, type)
            actionSubject.onNext(SchemeAction.AccountInfoLoaded)
        }
    }

    override fun onSchemeDetails(uiModel: UiState<SchemeSelection>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            val selection = uiModel.data
            // Stored before navigating so that buildSchemeRequest can later read its incomeSource.
            selectedScheme = selection
            jetNavigator.openSchemeDetails(selection.schemeCode, getAmountText())
        }
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
    }

    override fun onMarginLoaded(uiModel: UiState<Pair<List<SubBrokerItem>, List<TraderItem>>>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            binding.tvTrader.visibility = View.VISIBLE
            binding.ekycJetTraderLabel.visibility = View.VISIBLE
            binding.tvSubBroker.visibility = View.VISIBLE
            binding.ekycJetSubBrokerLabel.visibility = View.VISIBLE
            populateSubBrokers(data.first)
            populateTraders(data.second)

            // Reads the lateinit paymentsInfoItem and restores the cached cheque state only for
            // the "CHEQUE" payment type.
            if(paymentsInfoItem.paymentType == "CHEQUE") {
                restoreChequeFields()
            }
        }
    }

    override fun onOnlineAmountResult(uiModel: UiState<Pair<String, String>>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // Both amount containers are hidden whatever the status. "1" emits OnlineClick, which
            // observeOnlineClick delivers, and anything else shows a warning.
            binding.onlineAmountContainer.visibility = View.GONE
            binding.chequeAmountContainer.visibility = View.GONE
            if (uiModel.data.first == "1") {
                actionSubject.onNext(SchemeAction.OnlineClick)
            }else{
                showWarning(uiModel.data.second)
            }
        }
    }

    override fun onSchemeItemsUpdated(data: SchemeAction.DpChange) {
        for (item in data.items.indices) {
            // Marks exactly the rows whose key equals data.key and clears the rest. For example,
            // keys A, B, C with key B leave only B selected; duplicate keys would leave more than
            // one selected.
            data.items[item].selected = data.items[item].key  == data.key
        }
        schemeItems = data.items
        // RecyclerView throws IllegalStateException when notified while computing a layout. The
        // refresh is also skipped while scrolling, but the flags are updated in the item objects
        // regardless.
        if (!binding.ekycJetMarginRv.isComputingLayout && binding.ekycJetMarginRv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            marginAdapter.notifyItemRangeChanged(0, schemeItems.size)
        }

        // The selection change is passed on as AmountChanged with the newly selected scheme's
        // code.
        actionSubject.onNext(SchemeAction.AmountChanged(getSelectedScheme()?.code.orEmpty(), ""))
    }

    override fun onStatusResult(uiModel: UiState<CmrUploadResult>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            // Server errors show their message, or an empty string when it is null; any other
            // throwable takes the generic error path.
            if (error is ServerException) {
                showInfoMessage(error.message ?: "")
            } else {
                showThrowableError(error)
            }
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            updateUploadUi(data.status)
            // The reason text is shown only for a rejected copy and cleared for every other
            // status.
            if (data.status == CmrStatus.REJECTED) {
                binding.tvReason.text = data.reason
            } else {
                binding.tvReason.text = ""
            }
        }
    }

    private fun restoreChequeFields() {
        // Does nothing when no cheque type was cached. Otherwise the common block fills the cheque
        // fields from the cache and refreshes the upload view; "0" adds nothing further, "1"
        // re-emits ChequeSubmit and "2" re-emits ChequeApproved, and any other value stops after
        // the fill.
        if (chequeType.isNotEmpty()) {
            binding.radioCheque.isChecked = true
            binding.chequeAmountContainer.visibility = View.VISIBLE
            binding.ekycJetChequeNumber.setText(chequeNumber)
            binding.etJetChequeDate.setText(chequeDate)
            binding.ekycJetChequeAmount.setText(amountText)
            updateUploadUi(uploadStatus)

            when (chequeType) {
                "0" -> {
                    binding.radioCheque.isChecked = true
                    binding.chequeAmountContainer.visibility = View.VISIBLE
                    binding.ekycJetChequeNumber.setText(chequeNumber)
                    binding.etJetChequeDate.setText(chequeDate)
                    binding.ekycJetChequeAmount.setText(amountText)
                    updateUploadUi(uploadStatus)
                }
                "1" -> {
                    // Reads the fields just filled above, so the event carries the cached number,
                    // date and parsed amount.
                    actionSubject.onNext(
                        SchemeAction.ChequeSubmit(
                            binding.ekycJetChequeNumber.text.toString(),
                            binding.etJetChequeDate.text.toString(),
                            binding.ekycJetChequeAmount.parseAmount().toString(),
                            "Equity"
                        )
                    )
                }
                "2" -> {
                    // The success message is shown before ChequeApproved is emitted with the
                    // cached values.
                    showSuccessMessage(getString(R.string.ekyc_approval_success_message))
                    actionSubject.onNext(
                        SchemeAction.ChequeApproved(
                            binding.ekycJetChequeNumber.text.toString(),
                            binding.etJetChequeDate.text.toString(),
                            binding.ekycJetChequeAmount.parseAmount().toString(),
                            "Equity",
                            "CHEQUE"
                        )
                    )
                }
            }
        }
    }

    private fun populateSchemes(schemes: List<SchemeItem>) {
        // The default is the name of the first scheme whose code equals its selectedCode, or empty
        // when none does.
        val defaultScheme = schemes.firstOrNull { it.code == it.selectedCode }?.name.orEmpty()

        // The adapter holds only schemeItemsSection, so the rows are managed through that section.
        marginAdapter.apply {
            clear()
            add(schemeItemsSection)
        }

        binding.ekycJetMarginRv.apply {
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                setFlexDirection(0)
                setFlexWrap(0)
            }
            adapter = marginAdapter
        }

        schemeItemsSection.clear()
        schemeItems = schemes.map { scheme ->
            SchemeListItem(scheme, scheme.name, scheme.selectedCode == scheme.code)
        }
        // One row per scheme, each given the whole list, the action stream, and whether payment is
        // still outstanding.
        for (i in schemeItems.indices) {
            schemeItemsSection.add(SchemeRowItem(schemeItems, actionSubject, !isPaymentSuccess(paymentsInfoItem)))
        }

        // associateBy keeps the last scheme for any repeated name.
        schemeMap = schemes.associateBy { it.name }

        // The tariff comes from the first scheme in the list, not from the default scheme, and is
        // locked once paid.
        if (defaultScheme.isNotEmpty()) {
            binding.dpTariffDropdown.setText(schemes.firstOrNull()?.dpTariff, false)
            if (isPaymentSuccess(paymentsInfoItem)) {
                binding.dpTariffDropdown.isEnabled = false
            }
        }
    }

    private fun populateSchemeList(schemes: List<SchemeItem>) {
        val defaultScheme = schemes.firstOrNull { it.code == it.selectedCode }?.name.orEmpty()

        // Must come before setAdapter, because setAdapter forces the lazy schemeAdapter, which
        // copies the keys once.
        schemeMap = schemes.associateBy { it.name }
        binding.schemeDropdown.setAdapter(schemeAdapter)
        binding.schemeDropdown.onItemClickListener = itemClickListener

        // Passing false to setText fills the text without running the dropdown filter. Without a
        // default, the first map key is shown, or empty text when the list is empty.
        if (defaultScheme.isNotEmpty()) {
            binding.schemeDropdown.setText(defaultScheme, false)
            binding.dpTariffDropdown.setText(schemes.firstOrNull()?.dpTariff, false)
            if (isPaymentSuccess(paymentsInfoItem)) {
                binding.schemeDropdown.isEnabled = false
                binding.dpTariffDropdown.isEnabled = false
            }
        } else {
            binding.schemeDropdown.setText(schemeMap.keys.firstOrNull().orEmpty(), false)
        }
    }

    private fun populateTraders(traders: List<TraderItem>) {
        // The selected entry is the first trader whose code equals its selectedCode; otherwise the
        // first key is shown.
        val selectedTrader = traders.firstOrNull { it.code == it.selectedCode }?.code.orEmpty()

        traderMap = traders.associateBy { it.code }
        binding.traderDropdown.setAdapter(traderAdapter)
        if (selectedTrader.isNotEmpty()) {
            binding.traderDropdown.setText(selectedTrader, false)
        } else {
            binding.traderDropdown.setText(traderMap.keys.firstOrNull().orEmpty(), false)
        }
    }

    private fun populateSubBrokers(subBrokers: List<SubBrokerItem>) {
        // Same selection rule as for traders, applied to sub-brokers.
        val selectedSubBroker = subBrokers.firstOrNull { it.code == it.selectedCode }?.code.orEmpty()

        subBrokerMap = subBrokers.associateBy { it.code }
        binding.subBrokerDropdown.setAdapter(subBrokerAdapter)
        if (selectedSubBroker.isNotEmpty()) {
            binding.subBrokerDropdown.setText(selectedSubBroker, false)
        } else {
            binding.subBrokerDropdown.setText(subBrokerMap.keys.firstOrNull().orEmpty(), false)
        }
    }

    /**
     * Returns the first selected row, or null when none is selected.
     */
    private fun findSelectedMargin() = schemeItems.find { it.selected }

    private fun populateDpTariffs(
        dpTariffs: List<DpTariffItem>,
        savedTariffKey: String?
    ) {
        // Repeated keys keep the last tariff. A new adapter is created on every call and replaces
        // the previous one.
        dpTariffMap = dpTariffs.associateBy { it.key }
        dpTariffAdapter = AdapterFactory.createAdapter(requireContext(),
            dpTariffMap.keys.toList()
        )
        binding.dpTariffDropdown.setAdapter(dpTariffAdapter)
        // The first key is shown first and then replaced by a non-empty saved key, even when that
        // key is not in the map.
        binding.dpTariffDropdown.setText(dpTariffMap.keys.firstOrNull().orEmpty(), false)

        if (savedTariffKey?.isNotEmpty() == true) {
            binding.dpTariffDropdown.setText(savedTariffKey, false)
        }
    }

    private fun submitPayment() {
        // Online mode sends the scheme label's digits when there are any, and the parsed typed
        // amount otherwise. For example, "Plan 1000" sends "1000"; a label without digits and
        // "2,500" typed sends "2500".
        if (binding.radioOnline.isChecked) {
            val schemeText: CharSequence = binding.schemeDropdown.text.toString()
            var amount = "0"
            if (getSchemeAmount().isEmpty()) {
                val enteredAmount = binding.ekycJetAmount.parseAmount().toString()
                if (enteredAmount.isEmpty()) {
                    clearError(binding.ekycJetAmountTl)
                    showError(binding.ekycJetAmountTl, getString(R.string.ekyc_jet_invalid_amount))
                } else {
                    clearError(binding.ekycJetAmountTl)
                    amount = binding.ekycJetAmount.parseAmount().toString()
                }
            } else {
                amount = schemeText.filter { it.isDigit() }.toString()
            }
            actionSubject.onNext(SchemeAction.SubmitOnline(amount, "Equity", sourceCode, ""))
        } else if (binding.radioCheque.isChecked) {
            // An empty or null minimum counts as "0".
            var minAmount = "0"
            val minChequeAmount = paymentsInfoItem.minChequeAmount
            if (!minChequeAmount.isNullOrEmpty()) {
                minAmount = minChequeAmount
            }
            val chequeAmount = binding.ekycJetChequeAmount.parseAmount()
            // With minimum "1000", an applicable minimum and 1500 entered, ChequeApproved is sent.
            // With 500 entered and direct payment allowed, ChequeSubmit is sent; when direct
            // payment is not allowed, ChequeApproved is sent as well.
            if (paymentsInfoItem.minAmountApplicable && chequeAmount >= minAmount.toInt()) {
                actionSubject.onNext(
                    SchemeAction.ChequeApproved(
                        binding.ekycJetChequeNumber.text.toString(),
                        binding.etJetChequeDate.text.toString(),
                        binding.ekycJetChequeAmount.parseAmount().toString(),
                        "Equity",
                        "CHEQUE"
                    )
                )
            } else if (allowsDirectPayment) {
                actionSubject.onNext(
                    SchemeAction.ChequeSubmit(
                        binding.ekycJetChequeNumber.text.toString(),
                        binding.etJetChequeDate.text.toString(),
                        binding.ekycJetChequeAmount.parseAmount().toString(),
                        "Equity"
                    )
                )
            } else {
                actionSubject.onNext(
                    SchemeAction.ChequeApproved(
                        binding.ekycJetChequeNumber.text.toString(),
                        binding.etJetChequeDate.text.toString(),
                        binding.ekycJetChequeAmount.parseAmount().toString(),
                        "Equity",
                        "CHEQUE"
                    )
                )
            }
        }
    }

    override fun observeNoPaymentAction(): Observable<SchemeAction.NoPayment> {
        return actionSubject.ofType(SchemeAction.NoPayment::class.java)
    }

    fun submitScheme() {
        // The scheme lookup comes first, so a missing scheme stops here whatever payment mode is
        // chosen.
        if (getSelectedScheme() == null) {
            showInfoMessage(getString(R.string.ekyc_jet_not_scheme_selected))
        } else if (binding.radioOnline.isChecked) {
            // Online mode sends the typed online amount and the tariff text without further
            // checks.
            actionSubject.onNext(
                SchemeAction.SubmitCheque(
                    binding.ekycJetAmount.parseAmount().toString(),
                    binding.dpTariffDropdown.text.toString()
                )
            )
        } else if (binding.radioCheque.isChecked && validateChequeInputs()) {
            // validateChequeInputs runs only when cheque is checked, and it sets field errors as a
            // side effect.
            actionSubject.onNext(
                SchemeAction.SubmitCheque(
                    binding.ekycJetChequeAmount.parseAmount().toString(),
                    binding.dpTariffDropdown.text.toString()
                )
            )
        } else {
            // A checked but invalid cheque also reaches here. With the cheque radio visible and
            // skip unchecked, the no-payment message is shown on top of the field errors.
            if (binding.radioCheque.visibility == View.VISIBLE || binding.radioOnline.visibility == View.VISIBLE) {
                if (!binding.radioSkip.isChecked) {
                    showInfoMessage(getString(R.string.ekyc_no_payment_selected_message))
                    return
                }
            }
            // Reached with skip checked, or when neither the cheque nor the online radio is
            // visible.
            actionSubject.onNext(SchemeAction.NoPayment)
        }
    }

    override fun onProceedClicked() {
        // Once paid, non-brokers are held back while the cheque copy is rejected with a reason
        // shown, or while a cheque copy is not yet uploaded; otherwise navigation goes to the
        // existing-client step or the next step.
        if (isPaymentSuccess(paymentsInfoItem)) {
            if (uploadStatus == CmrStatus.REJECTED && !binding.tvReason.text.isNullOrEmpty() && !userManager.isBroker()) {
                showInfoMessage(getString(R.string.ekyc_upload_rejected_doc))
                return
            }
            if (uploadStatus == CmrStatus.NOT_UPLOADED && paymentsInfoItem.paymentType == "CHEQUE" && !userManager.isBroker()) {
                showInfoMessage(getString(R.string.ekyc_upload_rejected_doc))
                return
            }
            if (userManager.user?.isExistingClient ?: false) {
                jetNavigator.openExistingClientStep()
            } else {
                jetNavigator.openNextStep()
            }
            return
        }

        // The unpaid path starts by clearing any earlier online amount error before validating
        // again.
        clearError(binding.ekycJetAmountTl)
        var minOnlineAmount = paymentsInfoItem.minOnlineAmount
        if (minOnlineAmount.isEmpty()) {
            minOnlineAmount = "0"
        }
        // A visible online field that parses to 0, including an empty one, stops here.
        if (binding.onlineAmountContainer.visibility == View.VISIBLE && binding.ekycJetAmount.parseAmount() == 0) {
            showError(binding.ekycJetAmountTl, getString(R.string.ekyc_jet_invalid_amount))
            return
        }
        if (binding.radioCheque.isChecked && !validateChequeInputs()) {
            return
        }
        // The minimum applies only to CRM users with minAmountApplicable. For example, minimum
        // "1000" with 500 typed shows the error naming 1000; an empty minimum counts as 0.
        if (binding.onlineAmountContainer.visibility == View.VISIBLE &&
            binding.ekycJetAmount.parseAmount() < minOnlineAmount.toInt() &&
            getUserType().equals(UserType.CRM.name, ignoreCase = true) &&
            paymentsInfoItem.minAmountApplicable
        ) {
            showError(
                binding.ekycJetAmountTl,
                getString(R.string.ekyc_jet_invalid_amount_crm_user, paymentsInfoItem.minOnlineAmount)
            )
            return
        }
        // Brokers send the codes matching the dropdown texts, or empty strings when a text matches
        // no key, and skip submitScheme.
        if (userManager.isBroker()) {
            val subBroker = subBrokerMap[binding.subBrokerDropdown.text.toString()]
            val trader = traderMap[binding.traderDropdown.text.toString()]
            actionSubject.onNext(SchemeAction.BrokerSelected(subBroker?.code ?: "", trader?.code ?: ""))
            return
        }
        submitScheme()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before setupInputs, which attaches listeners through it.
        binding = FragmentEkycSchemeBinding.bind(view)
        setupInputs()

        // Created before initScreen so that it exists for populateSchemes and onDestroyView, which
        // read this lateinit.
        schemeItemsSection = ListSection(this)
        presenter.initScreen()

        eventSource.onNext(AnalyticsEvents.ScreenLoaded)

        (requireActivity() as CommonActivity).setupToolbar(true, 3, 5, "PERSONALDETAIL")
    }

    override fun updateOnlineVisibility() {
        // Online unchecked hides the online field. Brokers always see it while online is checked;
        // non-brokers see it only when the label has no digits, and otherwise it keeps its current
        // visibility.
        if (!binding.radioOnline.isChecked) {
            binding.onlineAmountContainer.visibility = View.GONE
        } else if (userManager.isBroker()) {
            binding.onlineAmountContainer.visibility = View.VISIBLE
        } else if (getSchemeAmount().isEmpty()) {
            binding.onlineAmountContainer.visibility = View.VISIBLE
        }
        // The cheque container is shown whenever online is unchecked, including while skip is
        // checked.
        binding.chequeAmountContainer.visibility = if (!binding.radioOnline.isChecked) View.VISIBLE else View.GONE
    }

    private fun validateChequeInputs(): Boolean {
        // Clear all errors
        clearError(binding.ekycJetChequeAmountTl)
        clearError(binding.tilChequeDate)
        clearError(binding.ekycJetChequeNumberTl)

        var isValid = true

        // Amount validation
        if (binding.ekycJetChequeAmount.text.isNullOrEmpty()) {
            // The amount fails when empty or when it parses to 0, with a separate zero-amount
            // message.
            binding.ekycJetChequeAmountTl.error =
                getString(R.string.ekyc_jet_enter_amount_error)
            isValid = false
        } else if (binding.ekycJetChequeAmount.parseAmount().toString() == "0") {
            binding.ekycJetChequeAmountTl.error =
                getString(R.string.ekyc_jet_zero_amount)
            isValid = false
        }

        // Cheque number validation
        if (binding.ekycJetChequeNumber.text.isNullOrEmpty()) {
            binding.ekycJetChequeNumberTl.error = getString(R.string.ekyc_jet_enter_cheque_label)
            isValid = false
        } else if (binding.ekycJetChequeNumber.text.toString().length != 6 || binding.ekycJetChequeNumber.text.toString() == "000000") {
            binding.ekycJetChequeNumberTl.error = getString(R.string.ekyc_jet_enter_valid_cheque_number)
            isValid = false
        }

        // Cheque date validation
        if (binding.etJetChequeDate.text.toString().isEmpty()) {
            // The date must be present, pass the format check and fall within the allowed range.
            binding.tilChequeDate.error =
                getString(R.string.ekyc_jet_enter_cheque_date)
            isValid = false
        } else if (!binding.etJetChequeDate.text.toString()
                .isValidDateFormat() || !isDateInRange(binding.etJetChequeDate.text.toString())
        ) {
            binding.tilChequeDate.error =
                getString(R.string.ekyc_jet_enter_valid_cheque_date)
            isValid = false
        }

        // Upload validation: the cheque copy has not been uploaded yet
        if (binding.uploadContainer.visibility == View.VISIBLE && !userManager.isBroker()) {
            // While the upload prompt is visible, non-brokers fail even with valid fields, and any
            // field errors set above stay in place.
            showInfoMessage(getString(R.string.ekyc_upload_cheque_copy_title))
            return false
        }

        // True only when every field check passed.
        return isValid
    }

    override fun buildSchemeRequest(): AddSchemeRequest {
        // Missing account info or scheme fields become empty strings, and depositoryCode1 is
        // always empty.
        return AddSchemeRequest(
            incomeSource = selectedScheme?.incomeSource ?: "",
            pan = accountInfo?.pan ?: "",
            bankAcNo = accountInfo?.bankAcNo ?: "",
            bankName = accountInfo?.bankName ?: "",
            ifscCode = accountInfo?.ifscCode ?: "",
            bankMicr = accountInfo?.bankMicr ?: "",
            bankAddress = accountInfo?.bankAddress ?: "",
            tariff = accountInfo?.tariff ?: "",
            deliveryExemptionType = accountInfo?.deliveryExemptionType ?: "",
            deliveryExemptionDate = accountInfo?.deliveryExemptionDate ?: "",
            offlineBrokerage = accountInfo?.offlineBrokerage ?: "",
            cashBroBit = accountInfo?.cashBroBit ?: "",
            sidraIdNumber = accountInfo?.sidraIdNumber ?: "",
            locationCode = accountInfo?.locationCode ?: "",
            countryCode = accountInfo?.countryCode ?: "",
            countryId = accountInfo?.countryId ?: "",
            lellCode = accountInfo?.lellCode ?: "",
            authCodeDp = accountInfo?.authCodeDp ?: "",
            dpName = accountInfo?.dpName ?: "",
            depositoryCode1 = "",
        )
    }

    override fun onBankVerified(uiModel: UiState<Pair<String, String>>) {
        doLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val body = uiModel.data
            if (!(body.first == "1")) {
                showInfoMessage(body.second)
                return
            }
            // PP users take submitOnlinePayment, which uses the typed amounts as they stand.
            // Everyone else takes submitPayment, with its scheme-label amount and minimum-amount
            // rules.
            if (getUserType().equals(UserType.PP.name, ignoreCase = true)) {
                submitOnlinePayment()
            } else {
                submitPayment()
            }
        }
    }

    private  fun submitOnlinePayment(){
        // Online sends the typed online amount, and cheque always sends ChequeApproved. With
        // neither checked, nothing is emitted.
        when {
            binding.radioOnline.isChecked -> actionSubject.onNext(
                SchemeAction.SubmitOnline(
                    binding.ekycJetAmount.parseAmount().toString(),
                    "Equity",
                    sourceCode,
                    ""
                )
            )

            binding.radioCheque.isChecked -> actionSubject.onNext(
                SchemeAction.ChequeApproved(
                    binding.ekycJetChequeNumber.text.toString(),
                    binding.etJetChequeDate.text.toString(),
                    binding.ekycJetChequeAmount.parseAmount().toString(),
                    "Equity",
                    "CHEQUE"
                )
            )
        }
    }

    override fun observeSchemeSelect(): Observable<SchemeAction.SchemeSelect> {
        return actionSubject.ofType(SchemeAction.SchemeSelect::class.java)
    }

    override fun onApprovalResult(uiModel: UiState<String>) {
        doLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            if (error is ServerException) {
                showInfoMessage(error.message ?: "")
            } else {
                showThrowableError(error)
            }
        }

        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            when {
                // The response is matched case-insensitively; any value other than these three is
                // ignored.
                response.equals("APPROVED", true) -> {
                    showSuccessMessage(getString(R.string.ekyc_approval_success_message))
                    actionSubject.onNext(
                        SchemeAction.ChequeApproved(
                            binding.ekycJetChequeNumber.text.toString(),
                            binding.etJetChequeDate.text.toString(),
                            binding.ekycJetChequeAmount.parseAmount().toString(),
                            "Equity",
                            "CHEQUE"
                        )
                    )
                }

                response.equals("PENDING", true) -> {
                    // The pending dialog cannot be dismissed, and its button finishes the host
                    // activity.
                    showPendingDialog(
                        getString(R.string.ekyc_approval_pending_title),
                        getString(R.string.ekyc_cheque_approval_pending_message)
                    )
                }

                response.equals("REJECT", true) -> {
                    if (getSchemeAmount().isEmpty()) {
                        // Fields are unlocked only when the label has no digits; a fixed-amount
                        // scheme keeps every field locked.
                        if (binding.radioOnline.isChecked) {
                            binding.onlineAmountContainer.visibility = View.VISIBLE
                            binding.ekycJetAmount.isEnabled = true
                        }
                        if (binding.radioCheque.isChecked) {
                            binding.ekycJetChequeAmount.isEnabled = true
                            binding.ekycJetChequeNumber.isEnabled = true
                            binding.etJetChequeDate.isEnabled = true
                        }
                    }
                    // Shows the rejected-copy state, which also records REJECTED for
                    // onProceedClicked on non-brokers.
                    updateUploadUi(CmrStatus.REJECTED)
                    showInfoMessage(getString(R.string.ekyc_upload_cheque_reject))
                }
            }
        }
    }

    override fun onChequeSubmitted(uiModel: UiState<Pair<String, String>>) {
        doLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // A first value other than "1" stops with the server message; "1" continues into
            // submitScheme, which checks the scheme and payment mode again.
            if (data.first != "1") {
                showInfoMessage(data.second)
                return
            }
            submitScheme()
        }
    }

    override fun onApprovalStatus(uiModel: UiState<String>) {
        doLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            if (error is ServerException) {
                showInfoMessage(error.message ?: "")
            } else {
                showThrowableError(error)
            }
        }

        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            when {
                response.equals("APPROVED", true) -> {
                    showSuccessMessage(getString(R.string.ekyc_approval_success_message))
                    actionSubject.onNext(
                        SchemeAction.ChequeApproved(
                            binding.ekycJetChequeNumber.text.toString(),
                            binding.etJetChequeDate.text.toString(),
                            binding.ekycJetChequeAmount.parseAmount().toString(),
                            "Equity",
                            "CHEQUE"
                        )
                    )
                }

                response.equals("PENDING", true) -> {
                    // A pending status emits Retake with the current cheque values and the raw
                    // response instead of showing a dialog.
                    actionSubject.onNext(
                        SchemeAction.Retake(
                            binding.ekycJetChequeNumber.text.toString(),
                            binding.etJetChequeDate.text.toString(),
                            binding.ekycJetChequeAmount.parseAmount().toString(),
                            "Equity",
                            response
                        )
                    )
                }

                response.equals("REJECT", true) -> {
                    if (getSchemeAmount().isEmpty()) {
                        if (binding.radioOnline.isChecked) {
                            binding.onlineAmountContainer.visibility = View.VISIBLE
                            binding.ekycJetAmount.isEnabled = true
                        }
                        if (binding.radioCheque.isChecked) {
                            binding.ekycJetChequeAmount.isEnabled = true
                            binding.ekycJetChequeNumber.isEnabled = true
                            binding.etJetChequeDate.isEnabled = true
                        }
                    } else if (binding.radioCheque.isChecked) {
                        // With a fixed-amount label, only the cheque number and date are unlocked,
                        // and the amount stays locked.
                        binding.ekycJetChequeNumber.isEnabled = true
                        binding.etJetChequeDate.isEnabled = true
                    }
                    updateUploadUi(CmrStatus.REJECTED)
                    showInfoMessage(getString(R.string.ekyc_upload_cheque_reject))
                }
            }
        }
    }

    private fun updateUploadUi(cmrStatus: CmrStatus) {
        // Brokers neither change uploadStatus nor see any upload views.
        if (!userManager.isBroker()) {
            uploadStatus = cmrStatus
            binding.apply {
                // NOT_UPLOADED shows only the upload prompt. UPLOADED shows the document with
                // delete and retake, REJECTED shows the document with retake and the reason, and
                // APPROVED shows the document alone.
                uploadContainer.visibility = if (cmrStatus == CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
                EkycJetUploadedDocContainer.visibility = if (cmrStatus != CmrStatus.NOT_UPLOADED) View.VISIBLE else View.GONE
                ekycJetbtnDelete.visibility = if (cmrStatus == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
                ekycJetbtnRetake.visibility = if (cmrStatus == CmrStatus.REJECTED || cmrStatus == CmrStatus.UPLOADED) View.VISIBLE else View.GONE
                tvReason.visibility = if (cmrStatus == CmrStatus.REJECTED) View.VISIBLE else View.GONE

                // Case-sensitive here, unlike isPaymentSuccess. When paid with direct payment
                // allowed, delete and retake are enabled only for a rejected copy.
                if (paymentsInfoItem.status == "SUCCESS" && allowsDirectPayment) {
                    ekycJetbtnDelete.isEnabled = cmrStatus == CmrStatus.REJECTED
                    ekycJetbtnRetake.isEnabled = cmrStatus == CmrStatus.REJECTED
                }
            }
        }
    }

    /**
     * All three conditions must hold: status "success" in any case, type "NETBANKING" and amount
     * "500" give true, while type "SKIPP" or amount "0" gives false.
     */
    private fun isPaymentSuccess(paymentInfo: PaymentsInfoItem): Boolean =
        paymentInfo.status.equals("SUCCESS", ignoreCase = true) &&
                paymentInfo.paymentType != "SKIPP" &&
                paymentInfo.amount != "0"

    fun showCalendar() {
        val bottomSheetFragment = EkycJetCalendarSheet()
        // The sheet receives the same subject that the DobEvent observers filter, together with
        // the field's current text converted to a calendar date.
        bottomSheetFragment.setupSheet(
            uploadSheetSubject, binding.etJetChequeDate.text.toString().toCalendarDate(), true)
        bottomSheetFragment.show(childFragmentManager, "Calendar_Sheet")
    }

    fun AppCompatEditText.onRightDrawableClicked(onClicked: (AppCompatEditText) -> Unit) {
        // A touch counts as a drawable tap when its x falls within the right padding area, which
        // includes the compound drawable.
        this.setOnTouchListener { view, event ->
            if (view is EditText &&
                event.x >= view.width - view.totalPaddingRight
            ) {
                // The callback fires only on ACTION_UP. Every event in that area is consumed, so
                // tapping the icon does not place the cursor.
                if (event.action == MotionEvent.ACTION_UP) {
                    onClicked(this)
                }
                return@setOnTouchListener true
            }
            // Touches elsewhere return false, so normal text editing handles them.
            return@setOnTouchListener false
        }
    }

    override fun showUploadSheet() {
        val bottomSheetFragment = EkycJetUploadSheet()
        // Upload results come back on uploadSheetSubject, the same subject the calendar sheet
        // uses.
        bottomSheetFragment.configure(uploadSheetSubject, false, true, getString(R.string.ekyc_upload_cheque_copy_title))
        bottomSheetFragment.show(childFragmentManager, "CHEQUE")
    }

    override fun showExitDialog() {
        val bottomSheetFragment = JetExitDialog()
        // The dialog reports on uploadSubject with the BANK copy-type id; it is shown under the
        // same "CHEQUE" tag as the upload sheet.
        bottomSheetFragment.setDialogData(uploadSubject, CmrCopyType.BANK.id)
        bottomSheetFragment.show(childFragmentManager, "CHEQUE")
    }

    override fun observeDobCancel(): Observable<DobEvent.DobCancelEvent> {
        return uploadSheetSubject.ofType(DobEvent.DobCancelEvent::class.java)
    }

    override fun observeUploadSheetDone(): Observable<DobEvent.DobPickedEvent> {
        return uploadSheetSubject.ofType(DobEvent.DobPickedEvent::class.java)
    }

    override fun observeOnlineClick(): Observable<SchemeAction.OnlineClick> {
        return actionSubject.ofType(SchemeAction.OnlineClick::class.java)
    }

    private fun showPendingDialog(title: String, message: String) {
        MaterialAlertDialogBuilder(requireContext(), R.style.MyTitle_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ekyc_btn_ok)) { dialog, _ ->
                requireActivity().finish()
            }
            .show()
    }
}
