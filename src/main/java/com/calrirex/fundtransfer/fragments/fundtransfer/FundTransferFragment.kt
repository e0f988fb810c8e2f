/*
 * Runs the add-funds screen: it shows the balance, the last transaction, amount chips, UPI apps
 * and banks, and turns the user's choice into a payment request. presenter.loadData starts the
 * loading, and the results come back through the on*Result callbacks, which store state such as
 * fundTransferState, gateways, userDetails and uniqueId and bind it to three Groupie adapters.
 * User actions and row items push BankListEvent values into the single eventSubject, and the
 * *Events methods expose each event type as its own stream. Payment paths first store
 * pendingPayment, or verifyRequest, and only then emit their event, so a listener that calls
 * buildUpiRequest or getVerifyRequest sees the new data. The payment outcome is either a web
 * redirect event, a UPI app intent whose result returns through onActivityResult, or a UPI payment
 * event.
 */
package com.calrirex.fundtransfer.fragments.fundtransfer

import analytics.CleverTapLogger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiException
import com.google.gson.Gson
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.activities.core.FundTransferCommonFragment
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.fundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.fundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.calrirex.fundtransfer.fragments.paybybank.PayByBankSheet
import com.razorpay.BaseRazorpay
import host.LoaderConfig as ScreenConfig
import verification.PaymentInfo as CustomerRequestParams
import customer.CustomerResponse
import databinding.FundTransferBinding
import analytics.AnalyticsEvents
import formatter.NeftFormatter
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import neft.NeftPayload as NeftRequest
import org.json.JSONObject
import request.DeviceInfo
import request.PaymentRequest as PendingPayment
import request.PaymentRequestBody as UpiPaymentRequest
import presentation.AmountItem
import events.BankListEvent
import presentation.FragmentNewsSearchBinding
import presentation.FundTransferPresenter
import presentation.FundTransferView
import presentation.UpiPlatformElement
import models.BillDeskResponse as PaymentResultData
import sections.ListSection
import gateway.GatewayConfig as GatewayStatus
import transfer.FundTransferState
import payment.EncryptedRequest as NeftTransferData
import transfer.PaymentRequest
import uistate.UiState
import upi.UpiResponse
import customer.CustomerResponse as UserDetails
import user.UserDetailsResponse
import utils.AesCipher as CryptoHelper
import utils.ImageLoader
import util.ProgressDialog
import user.UserManager
import upi.BillVerify as VpaVerifyResponse
import javax.inject.Inject
import java.text.DecimalFormat

class FundTransferFragment : FundTransferCommonFragment(), FundTransferView {
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject lateinit var presenter: FundTransferPresenter
    lateinit var binding: FundTransferBinding
    @Inject lateinit var userManager: UserManager

    /**
     * Written only by bindFundTransferState. Every min, max and add-limit check falls back to 0
     * while this is null, so before the first load the max check rejects any positive amount and
     * the min check passes any non-negative one.
     */
    var fundTransferState: FundTransferState? = null
        private set
    /**
     * Set in onUserDetailsResult from the account number and client code, then serialized and
     * encrypted by prepareVerifyRequest.
     */
    private var accountInfo: PaymentRequest? = null
    /**
     * JSON parsed by launchUpiIntent and read again in onActivityResult to fill the gateway,
     * paymode, segment and reference of the UPI result.
     */
    private var paymentParams: JSONObject? = null
    private var fundTransferRepository: NeftFormatter? = null
    /**
     * Net-banking rows rebuilt on each bindBanks call. They hold only banks with nBEnabled set.
     */
    private val netBankingItems = mutableListOf<FragmentNewsSearchBinding>()
    private val netBankingAdapter = GroupAdapter<GroupieViewHolder>()
    lateinit var section: ListSection
    /**
     * Banks with uPIEnabled set, handed to the bank sheet so the user can pick the paying bank.
     */
    private val upiBanks = mutableListOf<BanksItem>()
    private val amountItems = mutableListOf<AmountItem>()
    private val amountAdapter = GroupAdapter<GroupieViewHolder>()
    lateinit var sectionAmount: ListSection
    private val upiPlatforms = mutableListOf<UpiPlatformElement>()
    private val upiPlatformAdapter = GroupAdapter<GroupieViewHolder>()
    lateinit var sectionUpi: ListSection
    /**
     * Set only when onUpiPlatformSelected passes all checks. Its Platform becomes the first field
     * of the payment built in onUpiBankSelected, and it stays null on the VPA-verification path.
     */
    private var selectedUpiPlatform: UpiPlatformItem? = null
    /**
     * Shared by the fragment and every row item it creates. Each *Events method filters this one
     * subject by class, so an event reaches only listeners of its own type.
     */
    private val eventSubject = BankListEvent.createSubject()
    /**
     * First entry of the last bound state's lastTransactions. getLastTransaction reads it with a
     * non-null assertion.
     */
    private var lastTransaction: LasttransactionItem? = null
    /**
     * Filled by onGatewayResult and read only inside bindBanks. Flags are applied only to banks
     * bound after this is set.
     */
    private var gateways: GatewayStatus? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Encrypted account payload built by prepareVerifyRequest. getVerifyRequest returns one with
     * four empty fields while it is null.
     */
    private var verifyRequest: NeftTransferData? = null
    /**
     * Copied from onUpiPlatformSelected and reset to false by onVpaVerifyResult. While true,
     * onUpiBankSelected sends an empty VPA instead of the typed one.
     */
    private var isVerifyingUpi = false
    private var userDetails: UserDetails? = null
    /**
     * This flag and googlePayInstalled are only ever set to true, by the callback started in
     * requestUpiApps. Until that callback runs, isUpiAppInstalled reports false for both packages.
     */
    private var phonePeInstalled = false
    private var googlePayInstalled = false
    /**
     * Integer part of the last transaction amount, for example "1500.75" becomes "1500".
     * restoreAmount writes it back into the amount field.
     */
    private var lastAmount = "0"
    /**
     * Taken from the "amount" argument, or "100" when the key is missing. It is null when the
     * fragment has no arguments.
     */
    private var defaultAmount: String? = "0"
    /**
     * Set in setupViews, so onResumeView resets the lists only after the views and adapters exist.
     */
    private var isViewReady = false
    /**
     * The payment being prepared. initiatePayment, onNetBankingSelected and onUpiBankSelected each
     * replace it, and buildUpiRequest encrypts it as a whole.
     */
    private var pendingPayment: PendingPayment? = null
    /**
     * Gson JSON of the bank marked defaultBank. When no bank has that flag, Gson serializes null
     * as the text "null".
     */
    private var banksJson: String = ""
    /**
     * Null when the fragment has no arguments, and every analytics map and event turns that into
     * "".
     */
    private var source: String? = ""
    /**
     * Order id from onUserDetailsResult, carried by both the verify request and the UPI request.
     * It stays "" until that result succeeds.
     */
    private var uniqueId: String = ""

    override fun getLayoutId(): Int{
        return R.layout.fund_transfer_fragment
    }

    /**
     * Only hides the top bar and the dashboard back button. setupViews calls it again.
     */
    override fun createDefaultState(): ScreenConfig{
            return ScreenConfig(
                showTopBar = false,
                hideDashboardBack = true
            )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before setupViews because every later step reads views through binding.
        binding = FundTransferBinding.bind(view)

        setTitleRes(R.string.fund_add_fund_title)

        setupViews()

        // Called after the adapters are attached, so results that arrive here find their sections
        // ready.
        presenter.loadData()

        // Reports the screen load on the navigation subject, which is separate from the payment
        // eventSubject.
        navEventSubject.onNext(AnalyticsEvents.ScreenLoaded)

    }

    override fun onResumeView() {
        super.onResumeView()
        // Reset the lists and hide the content when the screen is shown again
        if (isViewReady) {
            netBankingAdapter.clear()
            amountAdapter.clear()
            upiPlatformAdapter.clear()
            binding.scrollView.visibility = View.GONE
            navEventSubject.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }
    
    private fun setupViews() {
        val bundle = arguments
        // A missing bundle leaves source null, and the readers below map null to "".
        source = bundle?.getString("source", "")
        defaultAmount = bundle?.getString("amount", "100")

        // Marks the views as built so onResumeView may reset them later.
        isViewReady = true

        // Every edit, typed or set in code, has to pass RangeInputFilter before it reaches the
        // field.
        binding.amountInput.filters = arrayOf<InputFilter>(
            RangeInputFilter(0, 70000000)
        )
        binding.amountInput.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if ((s?.length ?: 0) > 0 && s.toString().toDouble() < fundTransferState?.minAmount ?: 0) {
                    binding.amountErrorContainer.visibility = View.VISIBLE
                    binding.txtAmountError.text = FundTransferView.minMessage() + " " + getString(
                        R.string.fund_rupee
                    ) + DecimalFormat(FundTransferView.amountPattern()).format(
                        fundTransferState?.minAmount?.toDouble()
                    )
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        binding.upiVpaInput.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any edit to the VPA removes the tick and the error left by the last
                // verification, so a stale result never stays next to new text.
                binding.vpaValidIcon.visibility = View.GONE
                binding.vpaErrorContainer.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        // All three sections report to navEventSubject. They must exist before they are added to
        // their adapters below.
        section = ListSection(lifecycleOwner)
        section.setEventSubject(navEventSubject)
        sectionUpi = ListSection(lifecycleOwner)
        sectionUpi.setEventSubject(navEventSubject)
        sectionAmount = ListSection(lifecycleOwner)
        sectionAmount.setEventSubject(navEventSubject)

        upiPlatformAdapter.add(sectionUpi)
        binding.upiPlatformRecycler.run {
            // UPI apps are laid out three per row.
            layoutManager = GridLayoutManager(requireContext(), 3)
            setHasFixedSize(true)
            adapter = upiPlatformAdapter
        }

        amountAdapter.add(sectionAmount)
        binding.amountRecycler.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = amountAdapter
        }

        netBankingAdapter.add(section)
        binding.netBankingRecycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = netBankingAdapter
        }

        // Created here and later shown with the order id in onUserDetailsResult.
        progressDialog = ProgressDialog(requireContext())

        createDefaultState()

        // Asynchronous lookup. The installed flags stay false until its callback fires.
        requestUpiApps()
    }

    /**
     * Rejects input by returning "" and accepts it by returning null. The candidate value is the
     * current text with the range dstart to dend replaced by the typed text, for example "500"
     * plus a "0" typed at the end gives 5000, which is then checked against the bounds. Text that does
     * not parse as an Int, including values beyond Int range, throws NumberFormatException and is
     * dropped.
     */
    inner class RangeInputFilter : InputFilter {
        /**
         * Both bounds default to 0, so the no-argument constructor yields a filter that accepts
         * only the value 0.
         */
        private var minValue: Int = 0
        private var maxValue: Int = 0

        constructor(minValue: Int, maxValue: Int) {
            this.minValue = minValue
            this.maxValue = maxValue
        }

        constructor() {

        }

        /**
         * Deletions always go through. Their source is empty, so returning "" leaves it unchanged,
         * and emptying the field makes the parse throw, which also returns "".
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            try {
                // Current text with the replaced range swapped for the typed text
                var newVal: String = dest.subSequence(0, dstart).toString() +
                    source.subSequence(start, end).toString() +
                    dest.subSequence(dend, dest.length).toString()
                val input = newVal.toInt()
                // This is the only place that hides the amount error shown by the watcher and the
                // payment checks.
                if (isInRange(minValue, maxValue, input)) {
                    binding.amountErrorContainer.visibility = View.GONE
                    return null
                } else {
                    binding.amountErrorContainer.visibility = View.VISIBLE
                    // The message quotes the state's addLimit through the shared amount pattern,
                    // not this filter's own bounds.
                    binding.txtAmountError.text = FundTransferView.rangeMessage() + " " + getString(R.string.fund_rupee) + DecimalFormat(FundTransferView.amountPattern()).format(fundTransferState?.addLimit?.toDouble())
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            return ""
        }

        /**
         * Bounds may come in either order, for example isInRange(10, 5, 7) checks 7 in 5..10 and
         * returns true.
         */
        private fun isInRange(a: Int, b: Int, c: Int): Boolean {
            return if (b > a) c in a..b else c in b..a
        }
    }

    private fun bindFundTransferState(state: FundTransferState) {
        // Stored before any binding, so every later check already uses the new limits.
        fundTransferState = state
        if (state.success) {
            if (state.lastTransactions.isNotEmpty()) {
                binding.lastAddedContainer.visibility =
                    View.VISIBLE
                // substringBefore returns the whole string when there is no dot, for example
                // "2500" stays "2500".
                lastAmount = state.lastTransactions.firstOrNull()?.amount?.substringBefore(".") ?: "0"
                binding.txtLastAdded.text = DecimalFormat(FundTransferView.amountPattern()).format(
                    lastAmount.toDouble()
                )
            } else {
                binding.lastAddedContainer.visibility = View.GONE
            }

            binding.txtBalance.text = DecimalFormat(FundTransferView.amountPattern()).format(
                state.balance.toDouble()
            )
            bindAmountSuggestions(state.amountSuggestions)


            if (state.lastTransactions.isNotEmpty()) {
                lastTransaction = state.lastTransactions.firstOrNull()
                // For net-banking transactions the bank name is shown, and for the others the
                // paymode display text.
                if (lastTransaction?.paymode.equals("nb", ignoreCase = true)) {
                    binding.txtLastPaymode.text = lastTransaction?.bankDisplayName
                } else {
                    binding.txtLastPaymode.text = lastTransaction?.paymodeDisplay
                }
                binding.txtLastAccount.text = lastTransaction?.accountNumber
                // A missing logo path is passed as "".
                ImageLoader.load(
                    requireContext(),
                    lastTransaction?.logoPath ?: "",
                    binding.imgLastIcon
                )
                binding.lastDetailsContainer.visibility =
                    View.VISIBLE
                binding.relLastContainer.visibility =
                    View.VISIBLE
            } else {
                binding.lastDetailsContainer.visibility =
                    View.GONE
                binding.relLastContainer.visibility =
                    View.GONE
            }

            if (state.upiPlatforms.isNotEmpty()) {
                binding.upiPlatformTitle.visibility = View.VISIBLE
                binding.upiPlatformContainer.visibility =
                    View.VISIBLE
                bindUpiPlatforms(state.upiPlatforms)
            } else {
                binding.upiPlatformTitle.visibility = View.GONE
                binding.upiPlatformContainer.visibility =
                    View.GONE
            }

            if (state.banks.isNotEmpty()) {
                binding.netBankingTitle.visibility = View.VISIBLE
                binding.netBankingContainer.visibility =
                    View.VISIBLE

                // Elements may be null, and the safe-call comparison treats them as not default.
                val defaultAcc = state.banks.find { it?.defaultBank == true }
                banksJson = Gson().toJson(defaultAcc)
                // The bank flags depend on gateways as it stands at this moment.
                bindBanks(state.banks)

            } else {
                showMessage(FundTransferView.noBanksMessage())
                binding.netBankingTitle.visibility = View.GONE
                binding.netBankingContainer.visibility =
                    View.GONE
            }
            // The scroll content is made visible only on this success path, and onResumeView hides
            // it again.
            binding.scrollView.visibility = View.VISIBLE
            binding.scrollView.fullScroll(View.FOCUS_UP)
            // Setting the default VPA fires the VPA watcher, which clears any old verification
            // marks.
            binding.upiVpaInput.setText(state.defaultVpa)
        } else {
            // On a failed state only a message is shown, and the lists and visibility stay as they
            // were.
            showMessage(FundTransferView.inactiveMessage())
        }
    }

    /**
     * A null suggestion becomes a chip worth 0. The chips go straight into amountAdapter as groups
     * next to sectionAmount.
     */
    private fun bindAmountSuggestions(amountList: List<Int?>) {
        sectionAmount.clear()
        amountItems.clear()
        for (amount in amountList) {
            amountItems.add(AmountItem(amount ?: 0, eventSubject))
        }
        amountAdapter.addAll(amountItems)
        amountAdapter.notifyDataSetChanged()
    }

    /**
     * A gateway entry flags a bank when the bankCode matches and the gateway equals that bank's
     * default net-banking or UPI gateway. Each entry flags only the first such bank. The flags are
     * set on the BanksItem objects themselves, so they stay on the state's list.
     */
    private fun bindBanks(bankList: List<BanksItem?>) {
        section.clear()

        // Flag banks whose gateways report a high failure rate or downtime
        gateways?.highFailure?.forEach { gateway ->
            bankList.firstOrNull { it?.defaultNBGateway == gateway.gateway && it?.bankCode == gateway.bankCode }
                ?.isHighFailure = true
        }

        gateways?.highFailure?.forEach { gateway ->
            bankList.firstOrNull { it?.defaultUPIGateway == gateway.gateway && it?.bankCode == gateway.bankCode }
                ?.isHighFailure = true
        }

        gateways?.downTime?.forEach { gateway ->
            bankList.firstOrNull { it?.bankCode == gateway.bankCode && it?.defaultUPIGateway == gateway.gateway }
                ?.isDownTime = true
        }

        gateways?.downTime?.forEach { gateway ->
            bankList.firstOrNull { it?.bankCode == gateway.bankCode && it?.defaultNBGateway == gateway.gateway }
                ?.isDownTime = true
        }

        // A bank with both flags set appears both as a net-banking row and in the UPI bank list.
        netBankingItems.clear()
        upiBanks.clear()
        for (item in bankList) {
            if (item != null && item.nBEnabled) {
                netBankingItems.add(FragmentNewsSearchBinding(item, eventSubject))
            }
            if (item != null && item.uPIEnabled) {
                upiBanks.add(item)
            }
        }

        // With no net-banking bank, the container is hidden and a placeholder text is shown
        // instead.
        if (netBankingItems.isNotEmpty()) {
            netBankingAdapter.addAll(netBankingItems)
            netBankingAdapter.notifyDataSetChanged()
            binding.noNetBankingText.visibility = View.GONE
            binding.netBankingContainer.visibility = View.VISIBLE
        } else {
            binding.noNetBankingText.visibility = View.VISIBLE
            binding.netBankingContainer.visibility = View.GONE
        }
    }

    /**
     * Only platforms whose Show is exactly true are listed, so null counts as hidden.
     */
    private fun bindUpiPlatforms(platformList: List<UpiPlatformItem>) {
        sectionUpi.clear()
        upiPlatforms.clear()
        for (item in platformList) {
            if (item.Show == true) {
                upiPlatforms.add(UpiPlatformElement(item, eventSubject))
            }
        }
        upiPlatformAdapter.addAll(upiPlatforms)
        upiPlatformAdapter.notifyDataSetChanged()
    }

    /**
     * Maps a package name to the flags set by requestUpiApps. Any other name, including "",
     * reports false.
     */
    fun isUpiAppInstalled(strUri: String): Boolean {
        return try {
            when (strUri) {
                FundTransferView.phonePePackage() -> phonePeInstalled
                FundTransferView.googlePayPackage() -> googlePayInstalled
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Package names are compared ignoring case, and only the two package constants of
     * FundTransferView are recorded.
     */
    private fun requestUpiApps() {
        BaseRazorpay.getAppsWhichSupportUpi(requireContext()) { lstList ->
            for (packages in lstList) {
                if (packages.packageName.equals(FundTransferView.phonePePackage(), ignoreCase = true)) {
                    phonePeInstalled = true
                } else if (packages.packageName.equals(FundTransferView.googlePayPackage(), ignoreCase = true)) {
                    googlePayInstalled = true
                }
            }
        }
    }

    /**
     * The sheet gets the amount text as it is at opening time, plus the current upiBanks list.
     */
    private fun showPayByBankSheet() {
        val bottomSheetFragment = PayByBankSheet()
        bottomSheetFragment.setPaymentData(binding.amountInput.text.toString(), upiBanks)
        bottomSheetFragment.show(childFragmentManager, "bank")
    }

    /**
     * Repeats a past transaction with its platform, VPA, bank, gateway and paymode, but with the
     * amount now in the field, not the old one. pendingPayment is assigned before
     * PaymentInitiateEvent is emitted.
     */
    private fun initiatePayment(item: LasttransactionItem) {
        pendingPayment = PendingPayment(
            item.platform,
            item.vPA,
            binding.amountInput.text.toString(),
            "",
            item.bankCode,
            "",
            userManager.customerId(),
            "Cash",
            item.accountNumber,
            item.gateway,
            userManager.clientCode(),
            ImageLoader.deviceId(),
            DeviceInfo(
                "Internet", ImageLoader.deviceId(), buildDeviceInfo(), "", ""
            ),
            "Android",
            item.paymode,
            ""
        )

        val eventData: MutableMap<String, String> = HashMap()
        eventData["Identity"] = userManager.clientCode()
        eventData["client_code"] = userManager.clientCode()
        // A null source is sent as "".
        eventData["Source"] = if ((source != null)) source!! else ""
        eventData["amount"] = pendingPayment?.amount.toString()
        eventData["Payment Mode"] = pendingPayment?.paymentMode.toString()

        cleverTapLogger.track("addfund_initiate", eventData)

        eventSubject.onNext(BankListEvent.PaymentInitiateEvent)
    }

    /**
     * The account JSON is encrypted, and the key and IV materials are each encrypted with the
     * salt. Any null piece is stored as "". FundTransferEvent then tells listeners that
     * getVerifyRequest is ready.
     */
    private fun prepareVerifyRequest() {
        val cryptoHelper = CryptoHelper()
        val encryptedData = cryptoHelper.encrypt(Gson().toJson(accountInfo))
        val key = cryptoHelper.encryptWith(cryptoHelper.keyMaterial, cryptoHelper.salt)
        val iv = cryptoHelper.encryptWith(cryptoHelper.ivMaterial, cryptoHelper.salt)
        verifyRequest = NeftTransferData(key ?: "", iv ?: "", encryptedData ?: "", uniqueId)
        eventSubject.onNext(BankListEvent.FundTransferEvent)
    }

    /**
     * Sent as the third DeviceInfo field of every pending payment.
     */
    private fun buildDeviceInfo(): String {
        return "Brand: " + Build.BRAND + " \nDeviceID: " + Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        ) + " \nModel: " + Build.MODEL + " \nID: " + Build.ID + " \nSDK: " + Build.VERSION.SDK_INT + " \nManufacture: " + Build.MANUFACTURER + " \nBrand: " + Build.BRAND + " \nUser: " + Build.USER + " \nType: " + Build.TYPE + " \nBase: 1 \nIncremental: " + Build.VERSION.INCREMENTAL + " \nBoard: " + Build.BOARD + " \nHost: " + Build.HOST + " \nFingerPrint: " + Build.FINGERPRINT + " \nVersion Code: " + Build.VERSION.RELEASE
    }

    /**
     * The params need the "IntentString" and "upi_package_name" keys, and JSONObject.getString
     * throws JSONException when one is missing. Because setPackage limits the intent to that app,
     * startActivityForResult throws ActivityNotFoundException when it is absent.
     */
    private fun launchUpiIntent(intentData: String) {
        val params = JSONObject(intentData)
        paymentParams = params
        val data: String = params.getString("IntentString")
        val packageName: String? = paymentParams?.getString("upi_package_name")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(data)
        intent.setPackage(packageName)
        startActivityForResult(intent, 5858)
    }

    override fun onStateResult(uiModel: UiState<FundTransferState>) {
        // The loading flag is applied first for every state, including success and error.
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<FundTransferState>).data

            bindFundTransferState(state)
        }

        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            handleError(error)
        }
    }

    override fun onCustomerResult(uiModel: UiState<CustomerResponse>) {
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<CustomerResponse>).data
            // Only the customer id is kept. UpiStatusEvent then lets listeners read it through
            // getUserDetails.
            userDetails = UserDetails(state.customerId)

            eventSubject.onNext(BankListEvent.UpiStatusEvent)
        }

        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            handleError(error)
        }
    }

    override fun onUserDetailsResult(uiModel: UiState<UserDetailsResponse>) {
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<UserDetailsResponse>).data
            // uniqueId must be set before prepareVerifyRequest, because the verify request
            // captures it.
            uniqueId = state.orderId
            progressDialog?.show(uniqueId)
            accountInfo = PaymentRequest(
                state.accountNo,
                state.clientCode
            )
            prepareVerifyRequest()
        }

        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            handleError(error)
        }
    }

    override fun onVpaVerifyResult(uiModel: UiState<VpaVerifyResponse>) {
        // The verification has finished, so a later bank choice from the sheet uses the typed VPA.
        isVerifyingUpi = false
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<VpaVerifyResponse>).data
            // The result is compared as the text "true", so any other value counts as invalid.
            if (state.result == "true") {
                binding.vpaValidIcon.visibility = View.VISIBLE
                binding.vpaErrorContainer.visibility = View.GONE
                val amount = binding.amountInput.text.toString()
                // The same min, then max checks as the platform path. With min 100 and max 50000,
                // "60000" gets the max message and "50" gets the inline error.
                if (amount.isEmpty() || amount.toDouble() < fundTransferState?.minAmount ?: 0) {
                    binding.amountErrorContainer.visibility = View.VISIBLE
                    binding.txtAmountError.text = FundTransferView.minMessage() + " " + getString(
                        R.string.fund_rupee
                    ) + DecimalFormat(FundTransferView.amountPattern()).format(
                        fundTransferState?.minAmount?.toDouble()
                    )
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                } else if (amount.toDouble() > fundTransferState?.maxAmount ?: 0) {
                    showMessage(FundTransferView.maxMessage() + " " + getString(
                        R.string.fund_rupee
                    ) + DecimalFormat(FundTransferView.amountPattern()).format(
                        fundTransferState?.maxAmount?.toDouble()
                    ))
                } else {
                    binding.amountErrorContainer.visibility = View.GONE

                    val eventData: MutableMap<String, String> = HashMap()
                    eventData["Identity"] = userManager.clientCode()
                    eventData["client_code"] = userManager.clientCode()
                    eventData["Source"] = if ((source != null)) source!! else ""
                    eventData["amount"] = amount
                    eventData["Payment Mode"] = "other upi id"

                    cleverTapLogger.track("addfund_initiate", eventData)

                    // After the sheet, onUpiBankSelected builds the payment with the verified VPA,
                    // since isVerifyingUpi is now false.
                    showPayByBankSheet()
                }
            } else {
                binding.vpaValidIcon.visibility = View.GONE
                binding.txtVpaError.text = getString(R.string.fund_invalid_upi)
                binding.vpaErrorContainer.visibility = View.VISIBLE
            }
        }

        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            // API errors are shown under the VPA field, and other errors go to the shared handler.
            if(error is ApiException){
                binding.vpaValidIcon.visibility = View.GONE
                binding.txtVpaError.text = error.response.message
                binding.vpaErrorContainer.visibility = View.VISIBLE
            }
            else{
                handleError(error)
            }
        }
    }

    /**
     * Only UPI repeats check the amount and the installed app first. Any other paymode goes
     * straight to initiatePayment.
     */
    override fun onLastTransactionSelected(objLasttransactionItem: LasttransactionItem) {
        if (objLasttransactionItem.paymode.equals(
                "UPI",
                ignoreCase = true
            )
        ) {
            // A display name that matches neither case gives "", which isUpiAppInstalled rejects,
            // so that repeat shows the error message.
            val packageName: String = when (objLasttransactionItem.paymodeDisplay) {
                "PhonePe" -> {
                    FundTransferView.phonePePackage()
                }

                "Google Pay" -> {
                    FundTransferView.googlePayPackage()
                }

                else -> {
                    ""
                }
            }
            val amount = binding.amountInput.text.toString()
            if(amount.isEmpty() || amount.toDouble() < fundTransferState?.minAmount ?: 0){
                binding.amountErrorContainer.visibility = View.VISIBLE
                binding.txtAmountError.text = FundTransferView.minMessage() + " " + getString(
                    R.string.fund_rupee
                ) + DecimalFormat(FundTransferView.amountPattern()).format(
                    fundTransferState?.minAmount?.toDouble()
                )
                binding.scrollView.fullScroll(View.FOCUS_UP)
            }
            else if (amount.toDouble() > fundTransferState?.maxAmount ?: 0) {
                showMessage(FundTransferView.maxMessage() + " " + getString(
                    R.string.fund_rupee
                ) + DecimalFormat(FundTransferView.amountPattern()).format(
                    fundTransferState?.maxAmount?.toDouble()
                ))
            } else if (isUpiAppInstalled(packageName)) {
                initiatePayment(objLasttransactionItem)
            } else {
                showMessage(FundTransferView.errorMessage())
            }
        } else {
            initiatePayment(objLasttransactionItem)
        }
    }

    override fun onNetBankingSelected(objBanksItem: BanksItem) {
        // Built from the bank's default net-banking gateway with paymode "NB". This path runs no
        // amount check of its own.
        pendingPayment = PendingPayment(
            "",
            "",
            binding.amountInput.text.toString(),
            "",
            objBanksItem.bankCode,
            "",
            userManager.customerId(),
            "Cash",
            objBanksItem.accountNumber,
            objBanksItem.defaultNBGateway,
            userManager.clientCode(),
            ImageLoader.deviceId(),
            DeviceInfo(
                "Internet", ImageLoader.deviceId(), buildDeviceInfo(), "", ""
            ),
            "Android",
            "NB",
            ""
            )

        val eventData: MutableMap<String, String> = HashMap()
        eventData["Identity"] = userManager.clientCode()
        eventData["client_code"] = userManager.clientCode()
        eventData["Source"] = if ((source != null)) source!! else ""
        eventData["amount"] = pendingPayment?.amount.toString()
        eventData["Payment Mode"] = "netbanking"

        cleverTapLogger.track("addfund_initiate", eventData)

        eventSubject.onNext(BankListEvent.PaymentInitiateEvent)
    }

    override fun onUpiPlatformSelected(objUpiPlatformItem: UpiPlatformItem, verifyingUpi: Boolean) {
        val amount = binding.amountInput.text.toString()
        // Stored even when the checks below fail, and it decides the VPA of the next bank choice.
        isVerifyingUpi = verifyingUpi
        if (amount.isEmpty() || amount.toDouble() < fundTransferState?.minAmount ?: 0) {
            binding.amountErrorContainer.visibility = View.VISIBLE
            binding.txtAmountError.text = FundTransferView.minMessage() + " " + getString(
                R.string.fund_rupee
            ) + DecimalFormat(FundTransferView.amountPattern()).format(
                fundTransferState?.minAmount?.toDouble()
            )
            binding.scrollView.fullScroll(View.FOCUS_UP)
        } else if (amount.toDouble() > fundTransferState?.maxAmount ?: 0) {
            showMessage(FundTransferView.maxMessage() + " " + getString(
                R.string.fund_rupee
            ) + DecimalFormat(FundTransferView.amountPattern()).format(
                fundTransferState?.maxAmount?.toDouble()
            ))
        } else if (isUpiAppInstalled(objUpiPlatformItem.PackageName ?: "")) {
            binding.amountErrorContainer.visibility = View.GONE
            selectedUpiPlatform = objUpiPlatformItem

            val eventData: MutableMap<String, String> = HashMap()
            eventData["Identity"] = userManager.clientCode()
            eventData["client_code"] = userManager.clientCode()
            eventData["Source"] = if ((source != null)) source!! else ""
            eventData["amount"] = amount
            eventData["Payment Mode"] = objUpiPlatformItem.PlatformName.toString()

            cleverTapLogger.track("addfund_initiate", eventData)

            showPayByBankSheet()
        } else {
            showMessage(FundTransferView.errorMessage())
        }
    }

    override fun onUpiBankSelected(objBanksItem: BanksItem) {
        // On the platform path with verifyingUpi true the VPA is sent as "". After a VPA
        // verification the typed text is used.
        val verifyVpa = if (!isVerifyingUpi) binding.upiVpaInput.text.toString() else ""
        pendingPayment = PendingPayment(
            selectedUpiPlatform?.Platform,
            verifyVpa,
            binding.amountInput.text.toString(),
            "",
            objBanksItem.bankCode,
            "",
            userManager.customerId(),
            "Cash",
            objBanksItem.accountNumber,
            objBanksItem.defaultUPIGateway,
            userManager.clientCode(),
            ImageLoader.deviceId(),
            DeviceInfo(
                "Internet", ImageLoader.deviceId(), buildDeviceInfo(), "", ""
            ),
            "Android",
            "UPI",
            ""
        )
        eventSubject.onNext(BankListEvent.PaymentInitiateEvent)
    }

    override fun onGatewayResult(uiModel: UiState<GatewayStatus>) {
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<GatewayStatus>).data
            // Stored for the next bindBanks.
            gateways = state

            eventSubject.onNext(BankListEvent.GatewayEvent)
        }

        if (uiModel is UiState.ErrorState<*>) {
            // GatewayEvent is emitted on error too, so the flow goes on, and gateways keeps its
            // previous value.
            eventSubject.onNext(BankListEvent.GatewayEvent)
        }
    }

    override fun onPaymentResponse(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)

        if (uiModel is UiState.SuccessState<*>) {
            val state = (uiModel as UiState.SuccessState<String>).data

            binding.amountErrorContainer.visibility = View.GONE
            val jsonObject = JSONObject(state)
            // getBoolean and the other getters throw JSONException when a key is missing.
            val success = jsonObject.getBoolean("success")
            if (success) {
                val dataObj = jsonObject.getJSONObject("data")
                val redirectType = dataObj.getString("RedirectType")
                // RedirectType selects the path: "WEB" gives an encrypted redirect event,
                // "INTENTSTRING" opens a UPI app, and any other value gives a UPI payment event
                // built from Params.
                if (redirectType == "WEB") {
                    val url = dataObj.getString("Url")
                    val method = dataObj.getString("Method")
                    val params = dataObj.getJSONObject("Params")

                    val redirectData = JSONObject()
                    redirectData.put("RedirectType", redirectType)
                    redirectData.put("Url", url)
                    redirectData.put("Method", method)
                    redirectData.put("Params", params)

                    val cryptoHelper = CryptoHelper()
                    // Only the four redirect fields are encrypted, not the whole response.
                    val encryptData = cryptoHelper.encryptPost(redirectData.toString())

                    eventSubject.onNext(BankListEvent.WebRedirectEvent(encryptData, source ?: ""))
                } else if (redirectType == "INTENTSTRING") {
                    val intentData = dataObj.getString("Params")
                    launchUpiIntent(intentData)
                } else {
                    val webUrlData = dataObj.getString("Params")
                    eventSubject.onNext(BankListEvent.UpiPaymentEvent(webUrlData,source ?: ""))
                }

                // The amount field is cleared only after a successful response has been
                // dispatched.
                binding.amountInput.setText("")
            } else {
                val errorMessage = jsonObject.getString("ErrorMessage")
                showMessage(errorMessage)
            }
        }

        if (uiModel is UiState.ErrorState<*>) {
            val error = uiModel.error
            if(error is ApiException){
                // Messages containing the max or range text appear as a general message. Other API
                // messages appear inline under the amount.
                if(error.response.message != null && error.response.message!!.contains(FundTransferView.maxMessage())){
                    binding.amountErrorContainer.visibility = View.GONE
                    showMessage(error.response.message ?: "")
                }else if(error.response.message != null && error.response.message!!.contains(FundTransferView.rangeMessage())){
                    binding.amountErrorContainer.visibility = View.GONE
                    showMessage(error.response.message ?: "")
                }else {
                    binding.amountErrorContainer.visibility = View.VISIBLE
                    binding.txtAmountError.text = error.response.message
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
            }
            else{
                handleError(error)
            }
        }
    }

    /**
     * Like the other stream methods below, this filters the shared subject down to one event
     * class.
     */
    override fun gatewayEvents(): Observable<BankListEvent.GatewayEvent> {
        return eventSubject.ofType(BankListEvent.GatewayEvent::class.java)
    }

    override fun fundTransferEvents(): Observable<BankListEvent.FundTransferEvent> {
        return eventSubject.ofType(BankListEvent.FundTransferEvent::class.java)
    }

    override fun upiStatusEvents(): Observable<BankListEvent.UpiStatusEvent> {
        return eventSubject.ofType(BankListEvent.UpiStatusEvent::class.java)
    }

    override fun verifyUpiEvents(): Observable<BankListEvent.VerifyUpiEvent> {
        return eventSubject.ofType(BankListEvent.VerifyUpiEvent::class.java)
    }

    override fun paymentInitiateEvents(): Observable<BankListEvent.PaymentInitiateEvent> {
        return eventSubject.ofType(BankListEvent.PaymentInitiateEvent::class.java)
    }

    override fun upiPaymentEvents(): Observable<BankListEvent.UpiPaymentEvent> {
        return eventSubject.ofType(BankListEvent.UpiPaymentEvent::class.java)
    }

    /**
     * Emits the PaymentResultEvent values built in onActivityResult.
     */
    override fun amountChangeEvents(): Observable<BankListEvent.PaymentResultEvent> {
        return eventSubject.ofType(BankListEvent.PaymentResultEvent::class.java)
    }

    override fun upiVpaEvents(): Observable<BankListEvent.VpaEvent> {
        return eventSubject.ofType(BankListEvent.VpaEvent::class.java)
    }

    override fun upiSubmitEvents(): Observable<BankListEvent.UpiSubmitEvent> {
        return eventSubject.ofType(BankListEvent.UpiSubmitEvent::class.java)
    }

    override fun bankSelectEvents(): Observable<BankListEvent.BankSelectEvent> {
        return eventSubject.ofType(BankListEvent.BankSelectEvent::class.java)
    }

    /**
     * Emits the WebRedirectEvent values built in onPaymentResponse.
     */
    override fun upiBankClicks(): Observable<BankListEvent.WebRedirectEvent> {
        return eventSubject.ofType(BankListEvent.WebRedirectEvent::class.java)
    }

    /**
     * Throws NullPointerException when no state with transactions has been bound.
     */
    override fun getLastTransaction(): LasttransactionItem = lastTransaction!!

    override fun getVerifyRequest(): NeftTransferData = verifyRequest ?: NeftTransferData("", "", "", "")

    override fun getUserDetails(): UserDetails = userDetails ?: UserDetails("")

    /**
     * Puts back the integer part of the last transaction amount.
     */
    override fun restoreAmount() {
        binding.amountInput.setText(lastAmount)
    }

    /**
     * An empty field takes the chip value as it is. Otherwise the sum is kept only while strictly
     * below addLimit, so 4000 plus 1000 with addLimit 5000 leaves the field unchanged.
     */
    override fun addAmount(amount: Int){
        if (binding.amountInput.text.toString().isEmpty()) {
            binding.amountInput.setText(amount.toString())
        } else {
            val valAmount: Int = binding.amountInput.text.toString().toInt() + amount
            if (valAmount < fundTransferState?.addLimit ?: 0) {
                binding.amountInput.setText(valAmount.toString())
            }
        }
    }

    override fun verifyButtonClicks(): Observable<Unit> {
        return binding.btnVerifyUpi.clicks()
    }

    override fun neftClicks(): Observable<Unit> {
        return binding.relNeftContainer.clicks()
    }

    override fun lastAddedClicks(): Observable<Unit> {
        return binding.txtLastAdded.clicks()
    }

    override fun lastTransactionClicks(): Observable<Unit> {
        return binding.relLastContainer.clicks()
    }

    /**
     * Returns the typed VPA, or "" when the field is empty.
     */
    override fun getUpiVpa(): String {
        if(binding.upiVpaInput.text.toString().length > 0) {
            return binding.upiVpaInput.text.toString()
        }
        return ""
    }

    override fun buildPaymentParams(): CustomerRequestParams = CustomerRequestParams(
        userManager.clientCode(), "100", "", userManager.customerId(), "Android"
    )

    /**
     * Everything in pendingPayment goes encrypted, with its key and IV encrypted with the salt.
     * The state limits fall back to 0 when no state is bound.
     */
    override fun buildUpiRequest(): UpiPaymentRequest {
            val amount = binding.amountInput.text.toString()
            val objCryptographer = CryptoHelper()
            val vpaCase = pendingPayment?.vpa
            var upiVpaCase = false
            // The flag is true only for a non-empty VPA, as after a verified VPA or a repeated
            // transaction with one. The platform path sends "" and gives false.
            if (vpaCase != null) {
                upiVpaCase = vpaCase.isNotEmpty()
            }
            val paymentData = objCryptographer.encrypt(
                Gson().toJson(
                    pendingPayment
                )
            )

            val key = objCryptographer.encryptWith(
                objCryptographer.keyMaterial,
                objCryptographer.salt
            )
            val iv = objCryptographer.encryptWith(
                objCryptographer.ivMaterial,
                objCryptographer.salt
            )

            return UpiPaymentRequest(
                key,
                iv,
                paymentData,
                amount,
                uniqueId,
                fundTransferState?.minAmount ?: 0,
                fundTransferState?.addLimit ?: 0,
                fundTransferState?.maxAmount ?: 0,
                upiVpaCase
            )
    }

    /**
     * Logs the initiation, then returns the default bank JSON with source, or "" for source.
     */
    override fun buildNeftRequest(): NeftRequest {
        val eventData: MutableMap<String, String> = HashMap()
        eventData["Identity"] = userManager.clientCode()
        eventData["client_code"] = userManager.clientCode()
        eventData["Source"] = if ((source != null)) source!! else ""
        eventData["amount"] = binding.amountInput.text.toString()
        eventData["Payment Mode"] = "NEFT/IMPS/RTGS fund transfer"

        cleverTapLogger.track("addfund_initiate", eventData)

        return NeftRequest(banksJson, source ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the UPI app started by launchUpiIntent
        if (requestCode == 5858) {
            // A result other than RESULT_OK, or one without data, emits nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val upiResponse = data.getStringExtra("Status")
                // On success the transaction id, reference and response code come from the
                // returned extras. Otherwise the reference comes from PaymentReferenceNumber in
                // paymentParams.
                if (upiResponse == "Success") {
                    val txnRef = data.getStringExtra("txnRef")
                    val txnId = data.getStringExtra("txnId")
                    val responseCode = data.getStringExtra("responseCode")

                    val resultObj = UpiResponse(
                        txnId,
                        responseCode,
                        null,
                        upiResponse,
                        txnRef,
                        paymentParams?.getString("Paymode") ?: "",
                        paymentParams?.getString("Segment") ?: ""
                    )

                    val data = PaymentResultData(
                        paymentParams?.getString("Gateway") ?: "",
                        paymentParams?.getString("Paymode") ?: "",
                        "",
                        Gson().toJson(resultObj)
                    )

                    // Both branches emit a PaymentResultEvent carrying the gateway, the paymode
                    // and the JSON of the UPI result.
                    eventSubject.onNext(BankListEvent.PaymentResultEvent(data, source ?: ""))
                } else {
                    val txnRef =
                        paymentParams?.getString("PaymentReferenceNumber") ?: ""
                    val resultObj = UpiResponse(
                        null,
                        null,
                        null,
                        upiResponse,
                        txnRef,
                        paymentParams?.getString("Paymode") ?: "",
                        paymentParams?.getString("Segment") ?: ""
                    )
                    val data = PaymentResultData(
                        paymentParams?.getString("Gateway") ?: "",
                        paymentParams?.getString("Paymode") ?: "",
                        "",
                        Gson().toJson(resultObj)
                    )

                    eventSubject.onNext(BankListEvent.PaymentResultEvent(data, source ?: ""))
                }
            }
        }
    }

    override fun onDestroyView() {
        netBankingAdapter.clear()
        amountAdapter.clear()
        upiPlatformAdapter.clear()
        // The presenter is detached before super.onDestroyView runs.
        presenter.detach()
        super.onDestroyView()
    }

    companion object

}
