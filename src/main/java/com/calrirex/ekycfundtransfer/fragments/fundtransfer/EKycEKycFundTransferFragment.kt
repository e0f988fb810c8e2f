/*
 * Runs the add-funds screen: it reads the launch extras, sets up the amount field and three
 * Groupie lists (a UPI app grid, suggested amount chips and net banking banks), then asks the
 * presenter to load data. Control moves through one event bus. The fragment and its list items
 * push BankSelectionEvent values into actionSubject, the presenter subscribes through the observe*
 * methods, and it answers through the on*Loaded and on*Result callbacks. Each callback may emit
 * the next event, for example gateway config, then RequestToken or LoadPaymentDetails, then
 * rendered details, then a user pick, then SubmitPayment, then onUpiPaymentResult. Shared mutable
 * state such as paymentDetails, gatewayConfig, paymentRequest, merchantId, referenceId and orderId
 * links these steps, so later steps read whatever the earlier callbacks stored.
 */
package com.calrirex.ekycfundtransfer.fragments.fundtransfer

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
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferCommonFragment
import com.calrirex.ekycfundtransfer.databinding.FragmentFundTransferBinding
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.LasttransactionItem
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.calrirex.ekycfundtransfer.fragments.paybybank.EKycEKycPayByBankSheet
import com.razorpay.BaseRazorpay

import presentation.AmountChip
import presentation.AmountFormats
import events.BankSelectionEvent
import presentation.EKycFundTransferPresenter as FundTransferPresenter
import presentation.NetBankingItem
import presentation.UpiPlatformAdapterItem

import com.jakewharton.rxbinding3.view.clicks

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import host.LoaderConfig

import org.json.JSONObject

import store.BankStore

import utils.AesCipher
import utils.MerchantPreferences
import user.UserManager
import utils.deviceIdentifier
import utils.loadUrl

import vpa.VpaConfig
import vpa.VpaDetails

import payment.EncryptedRequest as CheckoutPayload
import payment.MerchantInfo
import payment.PaymentDetails

import request.DeviceInfo
import request.PaymentRequest
import request.PaymentRequestBody

import gateway.GatewayConfig

import analytics.CleverTapLogger
import javax.inject.Inject

import sections.ListSection

import analytics.AnalyticsEvents

import uistate.UiState

import verification.PaymentInfo
import verification.VerifiedVpa

import upi.BillVerify

import network.ApiException

import upi.UpiResponse

import models.BillDeskResponse

import neft.NeftPayload

import java.text.DecimalFormat

/**
 * Hosts the presenter callbacks and the builders the presenter pulls request bodies from; the
 * AmountFormats messages and package names are read through its companion-style calls.
 */
class EKycEKycFundTransferFragment : EKycFundTransferCommonFragment(), AmountFormats {

    /**
     * Single event stream for the screen: every observe*Event method is this subject filtered by
     * subtype. The amount chips, UPI platform items and net banking items are also handed this
     * subject, so their events arrive in the same stream as the fragment's own.
     */
    private val actionSubject = BankSelectionEvent.create()
    lateinit var binding: FragmentFundTransferBinding
    /**
     * Injected presenter; detached in onDestroyView before the view is torn down.
     */
    @Inject lateinit var presenter: FundTransferPresenter
    lateinit var paymentHelper: BankStore
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject lateinit var userManager: UserManager
    /**
     * Header groups, one per adapter; setupUi adds each as the first group of its adapter, and the
     * render methods call reset on them before repopulating.
     */
    lateinit var section: ListSection
    lateinit var sectionUpi: ListSection
    lateinit var sectionAmount: ListSection

    /**
     * Rebuilt in markBankHealth from banks with nBEnabled; these are the rows of the net banking
     * list.
     */
    private val netBankingItems: MutableList<NetBankingItem> = ArrayList()
    private val bankAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()
    /**
     * Banks with uPIEnabled, collected in markBankHealth and handed to the bank sheet in
     * showBankSheet.
     */
    private val upiBanks: MutableList<BanksItem> = ArrayList()

    private val upiPlatformItems: MutableList<UpiPlatformAdapterItem> = ArrayList()
    private val upiAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()

    private val amountChips: MutableList<AmountChip> = ArrayList()
    private val amountAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()

    /**
     * Set in onUpiAppSelected once the app passes the checks; its Platform becomes the first field
     * of the UPI PaymentRequest in onUpiBankSelected, and it is null if no app was picked.
     */
    private var selectedUpiPlatform: UpiPlatformItem? = null
    /**
     * Null until renderPaymentDetails runs; every limit check falls back to 0 while it is null.
     */
    var paymentDetails: PaymentDetails? = null

    /**
     * Built immediately before each SubmitPayment event by onUpiBankSelected, onNetBankingSelected
     * or startLastTransactionPayment, then serialized and encrypted in buildPaymentRequest.
     */
    private var paymentRequest: PaymentRequest? = null
    /**
     * Holds the first entry of lastTransactions; getLastTransaction dereferences it with !!, so it
     * throws until details with at least one transaction have been rendered.
     */
    private var lastTransaction: LasttransactionItem? = null
    private var gatewayConfig: GatewayConfig? = null
    private var merchantPreferences: MerchantPreferences? = null

    /**
     * Starts from the "token" extra in setupUi and is replaced by the verified VPA in
     * onVpaConfigLoaded.
     */
    private var vpaDetails: VpaDetails? = null
    private var checkoutPayload: CheckoutPayload? = null
    private var merchantInfo: MerchantInfo? = null
    /**
     * Parsed JSON from the last launchUpiIntent call; onActivityResult reads Gateway, Paymode,
     * Segment and PaymentReferenceNumber from it to describe the UPI app's result.
     */
    private var intentResponse: JSONObject? = null

    /**
     * True when the user paid through an app without a typed UPI id; onUpiBankSelected then sends
     * an empty id. onUpiVerified resets it to false.
     */
    private var isOtherUpi = false
    /**
     * These two flags start false and are only set by the asynchronous callback in fetchUpiApps;
     * isUpiAppInstalled reads them.
     */
    private var isGPayInstalled = false
    private var isPhonePeInstalled = false
    /**
     * Set at the end of setupUi's extras handling; onScreenVisible does nothing until it is true.
     */
    private var isInitialized = false

    /**
     * Integer part of the latest transaction amount as text, e.g. "1500.75" becomes "1500";
     * restoreAmount writes it back into the field, and it stays "0" if there is no transaction.
     */
    private var lastAmount: String = "0"
    private var initialAmount: String = "0"
    /**
     * JSON of the bank flagged as default, passed on in buildNeftRequest; Gson turns a missing
     * default bank into the text "null".
     */
    private var bankListJson: String = ""
    private var source: String? = ""
    /**
     * merchantId, referenceId and orderId stay empty until onVpaResult fills them, and every
     * PaymentRequest built here carries referenceId and orderId.
     */
    private var merchantId: String = ""
    private var referenceId: String = ""
    private var orderId: String = ""

    override fun getToolbarView(): View? = null

    override fun getLayoutId(): Int = R.layout.ekyc_fund_transfer_fragment

    /**
     * Configures the screen in a fixed order: extras first, then field watchers and filter, then
     * the three lists, then MerchantPreferences, and only then fetchUpiApps and
     * presenter.loadData. This order means the adapters and preferences exist before any presenter
     * callback writes to them.
     */
    fun setupUi() {
        source  = activity?.intent?.getStringExtra("source") ?: ""
        // A missing "amount" extra defaults the field to 100, and a missing "source" becomes an
        // empty string, which takes the non-"ekycapp" branches later.
        initialAmount = activity?.intent?.getStringExtra("amount") ?: "100"
        val token = activity?.intent?.getStringExtra("token") ?: ""
        // The client code is stored here before any event can fire; every analytics map,
        // PaymentInfo and PaymentRequest later reads it back from userManager.
        userManager.setClientCode(activity?.intent?.getStringExtra("clientcode") ?: "")
        vpaDetails = VpaDetails(token)
        isInitialized = true
        binding.edtAmount.setText(initialAmount)
        binding.txtAddFundsTitle.setText("Amount :- $initialAmount")
        // The accepted range is fixed here at 0 to 70,000,000; paymentDetails.maxAmount only
        // appears in the message AmountFilter shows when a value is rejected.
        binding.edtAmount.setFilters(arrayOf<InputFilter>(AmountFilter(0,70000000)))
        binding.edtAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (it.isNotEmpty()) {
                        if (it.toString().toDouble() < (paymentDetails?.minAmount ?: 0)) {
                            binding.layProcessPayment.visibility = View.VISIBLE
                            binding.txtProcessMessage.setText("${AmountFormats.minAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.minAmount?.toDouble())}")
                            binding.scrollView.fullScroll(View.FOCUS_UP)
                        }
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Any edit to the UPI id hides both the verified tick and the invalid-id message, so a
        // verification result never stays next to a different id.
        binding.edtUpi.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.verifiedImg.visibility = View.GONE
                binding.invalidUpiContainer.visibility = View.GONE
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        section = ListSection(sectionOwner)
        section.setEventSubject(analyticsEvents)

        sectionUpi = ListSection(sectionOwner)
        sectionUpi.setEventSubject(analyticsEvents)

        sectionAmount = ListSection(sectionOwner)
        sectionAmount.setEventSubject(analyticsEvents)

        upiAdapter.add(sectionUpi)
        binding.upiBankList.apply {
            // Three UPI apps per row.
            layoutManager = GridLayoutManager(requireContext(), 3)
            setHasFixedSize(true)
            adapter = upiAdapter
        }

        amountAdapter.add(sectionAmount)
        binding.suggestedAmounts.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = amountAdapter
        }

        bankAdapter.add(section)
        binding.netBankingList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = bankAdapter
        }

        // Created before loadData because onVpaResult writes the merchant id into it.
        merchantPreferences = MerchantPreferences(requireContext())
        // The install flags are filled later by a callback, so an app picked before that callback
        // runs counts as not installed.
        fetchUpiApps()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)


    }

    /**
     * On a return to an already set-up screen, it empties all three adapters, section headers
     * included, and hides the content. The lists stay empty until renderPaymentDetails runs again.
     */
    override fun onScreenVisible() {
        super.onScreenVisible()
        if (isInitialized) {
            (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_add_fund_title))
            (activity as EKycFundTransferActivity).setBackImageVisible(false)
            bankAdapter.clear()
            amountAdapter.clear()
            upiAdapter.clear()
            binding.scrollView.visibility = View.GONE
            analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        }
    }

    /**
     * Falls back to an empty VpaDetails when setupUi has not run yet.
     */
    override fun getVpaDetails(): VpaDetails = vpaDetails ?: VpaDetails("")

    override fun getDefaultState(): LoaderConfig = LoaderConfig(false, false, false, false, true)

    /**
     * Returns the typed UPI id, or "" when the field is empty.
     */
    override fun getUpiVpa(): String {
        return if (binding.edtUpi.text.toString().isNotEmpty())
            binding.edtUpi.text.toString()
        else ""
    }

    override fun getLastTransaction(): LasttransactionItem = lastTransaction!!

    /**
     * Raw view click streams via RxBinding, consumed by the presenter.
     */
    override fun observeNeftClicks() = binding.relNeftContainer.clicks()

    override fun observeLastAddedClicks() = binding.txtLastAdded.clicks()

    override fun observeLastContainerClicks() = binding.relLastContainer.clicks()

    override fun observeVerifyClicks() = binding.btnVerifyUpi.clicks()

    /**
     * Each observe method below is actionSubject narrowed to one event subtype, so the presenter
     * only gets the events it subscribed for.
     */
    override fun observeRequestToken() = actionSubject.ofType(BankSelectionEvent.RequestToken::class.java)

    override fun observeLoadPaymentDetails() = actionSubject.ofType(BankSelectionEvent.LoadPaymentDetails::class.java)

    override fun observeOpenWebPayment() = actionSubject.ofType(BankSelectionEvent.OpenWebPayment::class.java)

    override fun observeRedirectWithParams() = actionSubject.ofType(BankSelectionEvent.RedirectWithParams::class.java)

    override fun observeUpiIntentResult() = actionSubject.ofType(BankSelectionEvent.UpiIntentResult::class.java)

    override fun observeUpiPlatformSelected() = actionSubject.ofType(BankSelectionEvent.UpiPlatformSelected::class.java)

    override fun observeBankSelected() = actionSubject.ofType(BankSelectionEvent.BankSelected::class.java)

    override fun observeAmountSelected() = actionSubject.ofType(BankSelectionEvent.AmountSelected::class.java)

    override fun observeSubmitPayment() = actionSubject.ofType(BankSelectionEvent.SubmitPayment::class.java)

    override fun observeNetBankingSelected() = actionSubject.ofType(BankSelectionEvent.NetBankingSelected::class.java)

    override fun observeCheckoutReady() = actionSubject.ofType(BankSelectionEvent.CheckoutReady::class.java)

    /**
     * Toggles the loader from the state, then renders on success or shows the error on failure; a
     * loading-only state only changes the loader.
     */
    override fun onPaymentDetailsLoaded(uiModel: UiState<PaymentDetails>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) renderPaymentDetails(uiModel.data)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }

    /**
     * Parses the raw payment response text with org.json; a missing key makes a getter throw
     * JSONException. With success true, RedirectType picks the path: "WEB" re-packs Url, Method
     * and Params and sends them encrypted as OpenWebPayment; "INTENTSTRING" treats Params as a
     * JSON string and launches the UPI app; any other value forwards Params as RedirectWithParams.
     * Example: {"success":true,"data":{"RedirectType":"INTENTSTRING","Params":"{...}"}} goes to
     * launchUpiIntent. The amount field is cleared after any successful redirect.
     */
    override fun onUpiPaymentResult(uiModel: UiState<String>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            val result = uiModel.data
            binding.layProcessPayment.visibility = View.GONE
            val json = JSONObject(result)
            if (json.getBoolean("success")) {
                val data = json.getJSONObject("data")
                val redirectType = data.getString("RedirectType")
                if (redirectType == "WEB") {
                    val url = data.getString("Url")
                    val method = data.getString("Method")
                    val params = data.getJSONObject("Params")
                    val bundle = JSONObject()
                    bundle.put("RedirectType", redirectType)
                    bundle.put("Url", url)
                    bundle.put("Method", method)
                    bundle.put("Params", params)
                    // The re-packed bundle is run through encryptForPost, and only that output and
                    // the source go into the event.
                    val cipher = AesCipher()
                    val cipherData = cipher.encryptForPost(bundle.toString())
                    val s = this.source ?: ""
                    actionSubject.onNext(BankSelectionEvent.OpenWebPayment(cipherData, s))
                } else if (redirectType == "INTENTSTRING") {
                    val paramsStr = data.getString("Params")
                    launchUpiIntent(paramsStr)
                } else {
                    val paramsStr = data.getString("Params")
                    val s = this.source ?: ""
                    actionSubject.onNext(BankSelectionEvent.RedirectWithParams(paramsStr, s))
                }
                binding.edtAmount.setText("")
            } else {
                showMessage(json.getString("ErrorMessage"))
            }
        }
        // API errors whose message contains either maximum-amount text are shown as a message with
        // the banner hidden; any other API message goes into the banner at the top of the screen.
        // Errors that are not ApiException go to showError.
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            if (error is ApiException) {
                if (error.body.message?.contains(AmountFormats.maxUpiAmountMessage()) == true) {
                    binding.layProcessPayment.visibility = View.GONE
                    showMessage(error.body.message ?: "")
                } else if (error.body.message?.contains(AmountFormats.maxAmountMessage()) == true) {
                    binding.layProcessPayment.visibility = View.GONE
                    showMessage(error.body.message ?: "")
                } else {
                    binding.layProcessPayment.visibility = View.VISIBLE
                    binding.txtProcessMessage.setText(error.body.message)
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
            } else showError(error)
        }
    }

    /**
     * Success and failure continue the same way, so a failed config load does not block the
     * screen. In that case gatewayConfig stays null and markBankHealth flags no bank. Only source
     * "ekycapp" skips the token request and loads payment details directly.
     */
    override fun onGatewayConfigLoaded(uiModel: UiState<GatewayConfig>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            gatewayConfig = uiModel.data
            if (source == "ekycapp")
                actionSubject.onNext(BankSelectionEvent.LoadPaymentDetails)
            else
                actionSubject.onNext(BankSelectionEvent.RequestToken)
        }
        if (uiModel is UiState.ErrorState) {
            if (source == "ekycapp")
                actionSubject.onNext(BankSelectionEvent.LoadPaymentDetails)
            else
                actionSubject.onNext(BankSelectionEvent.RequestToken)
        }
    }

    /**
     * The verified VPA replaces the token-based one before payment details are requested, so the
     * details call sees the verified value.
     */
    override fun onVpaConfigLoaded(uiModel: UiState<VerifiedVpa>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            this.vpaDetails = VpaDetails(uiModel.data.vpa)
            actionSubject.onNext(BankSelectionEvent.LoadPaymentDetails)
        }
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }

    /**
     * Stores merchant and order identifiers for later PaymentRequests, persists the merchant id,
     * then builds the encrypted checkout payload, which in turn emits CheckoutReady.
     */
    override fun onVpaResult(uiModel: UiState<VpaConfig>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            val config = uiModel.data
            merchantId = config.merchantId
            merchantPreferences?.setMerchantId(merchantId)
            merchantInfo = MerchantInfo(config.merchantName, config.merchantKey)
            orderId = config.orderId
            referenceId = config.referenceId
            buildCheckoutPayload()
        }
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
    }

    override fun buildPaymentInfo(): PaymentInfo = PaymentInfo(userManager.clientCode(), "100", "", userManager.userId(), "Android")

    /**
     * Serializes paymentRequest with Gson and encrypts it. The cipher's own key and IV are each
     * encrypted with its encryptionKey, so the body carries everything needed to decrypt it.
     * isVerified is true only when the request carries a non-empty vpa, which means the UPI-id and
     * last-transaction paths, not net banking. Limits missing from paymentDetails are sent as 0.
     */
    override fun buildPaymentRequest(): PaymentRequestBody {
        val amount = binding.edtAmount.text.toString()
        val aes = AesCipher()
        val isVerified = !paymentRequest?.vpa.isNullOrEmpty()
        val encrypted = aes.encrypt(Gson().toJson(paymentRequest))
        val encryptedKey = aes.encryptWith(aes.aesKey, aes.encryptionKey)
        val encryptedIv = aes.encryptWith(aes.aesIv, aes.encryptionKey)
        return PaymentRequestBody(encryptedKey, encryptedIv, encrypted, amount, merchantId, paymentDetails?.minAmount ?: 0, paymentDetails?.maxAmount ?: 0, paymentDetails?.maxupiamount ?: 0, isVerified)
    }

    /**
     * Logs the add-fund initiation with the NEFT/IMPS/RTGS mode, then returns the default bank
     * JSON captured in renderPaymentDetails together with the source.
     */
    override fun buildNeftRequest(): NeftPayload {
        val data = HashMap<String, String>()
        data["Identity"] = userManager.clientCode()
        data["client_code"] = userManager.clientCode()
        data["Source"] = source ?: ""
        data["amount"] = "${binding.edtAmount.text}"
        data["Payment Mode"] = "NEFT/IMPS/RTGS fund transfer"
        cleverTapLogger.logEvent("addfund_initiate", data)
        return NeftPayload(bankListJson, source ?: "")
    }

    /**
     * Empty payload until onVpaResult has triggered buildCheckoutPayload.
     */
    override fun buildPaymentRequestBody(): CheckoutPayload = checkoutPayload ?: CheckoutPayload("", "", "", "")

    /**
     * Stores the details first, because the amount checks elsewhere read paymentDetails. When the
     * service is disabled only a message is shown and the screen stays as it was. Otherwise it
     * fills the last-added amount, suggestion chips, UPI apps and banks, then shows the scroll
     * view. The last transaction container is hidden in both branches; the data is only filled in
     * for onLastTransactionSelected and getLastTransaction.
     */
    fun renderPaymentDetails(details: PaymentDetails) {
        paymentDetails = details
        if (details.isEnabled) {
            if (details.lastTransactions.isNotEmpty()) {
                binding.laySuggested.visibility = View.VISIBLE
                // Drops the decimals before formatting: "2500.00" becomes "2500", and a missing
                // amount becomes "0".
                val formattedStr = details.lastTransactions.firstOrNull()?.amount?.substringBefore(".") ?: "0"
                lastAmount = formattedStr
                binding.txtLastAdded.setText(DecimalFormat(AmountFormats.amountPattern()).format(lastAmount.toDouble()))
            } else binding.laySuggested.visibility = View.GONE
            binding.txtAddAmount.setText(DecimalFormat(AmountFormats.amountPattern()).format(details.addAmount.toDouble()))
            renderAmountChips(details.amountSuggestions)
            if (details.lastTransactions.isNotEmpty()) {
                lastTransaction = details.lastTransactions.firstOrNull()
                // Net banking ("nb", any case) shows the bank's display name; other pay modes show
                // the pay mode's display name.
                if (lastTransaction?.paymode.equals("nb", true)) binding.txtBankName.setText(lastTransaction?.bankDisplayName)
                else binding.txtBankName.setText(lastTransaction?.paymodeDisplay)
                binding.txtAccountNumber.setText(lastTransaction?.accountNumber)
                requireContext().loadUrl(lastTransaction?.logoPath.orEmpty(), binding.imgLastIcon)
                binding.laySelectedLastBank.visibility = View.GONE
                binding.relLastContainer.visibility = View.GONE
            } else {
                binding.laySelectedLastBank.visibility = View.GONE
                binding.relLastContainer.visibility = View.GONE
            }
            if (details.upiPlatforms.isNotEmpty()) {
                binding.upiLayout.visibility = View.VISIBLE
                binding.txtUpi.visibility = View.VISIBLE
                renderUpiPlatforms(details.upiPlatforms)
            } else {
                binding.upiLayout.visibility = View.GONE
                binding.txtUpi.visibility = View.GONE
            }
            if (details.banks.isNotEmpty()) {
                binding.netbankingLayout.visibility = View.VISIBLE
                binding.txtNetBanking.visibility = View.VISIBLE
                // Takes the first bank with defaultBank true; null entries and a list without a
                // default are tolerated.
                bankListJson = Gson().toJson(details.banks.firstOrNull { it?.defaultBank == true })
                markBankHealth(details.banks)
            } else {
                showMessage(AmountFormats.noBanksMessage())
                binding.netbankingLayout.visibility = View.GONE
                binding.txtNetBanking.visibility = View.GONE
            }
            binding.scrollView.visibility = View.VISIBLE
            binding.scrollView.fullScroll(View.FOCUS_UP)
            // Setting the UPI id fires the edtUpi watcher, which hides any verified or invalid
            // marks.
            binding.edtUpi.setText(details.upiId)
        } else showMessage(AmountFormats.serviceUnavailableMessage())
    }

    /**
     * Null suggestions become 0-rupee chips. The chips are added directly to amountAdapter, not
     * into sectionAmount, so earlier chips leave the adapter only when it is cleared in
     * onScreenVisible or onDestroyView.
     */
    fun renderAmountChips(list: List<Int?>) {
        sectionAmount.reset()
        amountChips.clear()
        list.forEach { amountChips.add(AmountChip(it ?: 0, actionSubject)) }
        amountAdapter.addAll(amountChips)
        amountAdapter.notifyDataSetChanged()
    }

    /**
     * Keeps only platforms whose Show is exactly true; null counts as hidden.
     */
    fun renderUpiPlatforms(list: List<UpiPlatformItem>) {
        sectionUpi.reset()
        upiPlatformItems.clear()
        list.forEach { platform ->
            if (platform.Show == true) upiPlatformItems.add(UpiPlatformAdapterItem(platform, actionSubject))
        }
        upiAdapter.addAll(upiPlatformItems)
        upiAdapter.notifyDataSetChanged()
    }

    /**
     * Marks health on the BanksItem objects themselves, so the flags stay set on
     * paymentDetails.banks. Each high-failure or downtime entry flags only the first bank with the
     * same bankCode whose default NB or UPI gateway equals the entry's gateway. Example: entry
     * (gateway G, code X) with banks [X/NB G, X/NB G] flags only the first. The list is then
     * split: a bank with both NB and UPI enabled appears in both lists, and null entries in
     * neither. With no NB-enabled bank, the error layout replaces the net banking title.
     */
    fun markBankHealth(list: List<BanksItem?>) {
        section.reset()
        // Flag banks whose gateway is reported as failing often or as down
        gatewayConfig?.highFailureBanks?.forEachIndexed { _, entry ->
            list.firstOrNull { it?.defaultNBGateway == entry.gateway && it?.bankCode == entry.bankCode }?.isHighFailure = true
        }
        // Second pass over the same entries, matching on the UPI gateway instead; a bank already
        // flagged stays flagged.
        gatewayConfig?.highFailureBanks?.forEachIndexed { _, entry ->
            list.firstOrNull { it?.defaultUPIGateway == entry.gateway && it?.bankCode == entry.bankCode }?.isHighFailure = true
        }
        // Downtime entries get the same two passes, UPI gateway first and then NB gateway.
        gatewayConfig?.downtimeBanks?.forEachIndexed { _, entry ->
            list.firstOrNull { it?.bankCode == entry.bankCode && it?.defaultUPIGateway == entry.gateway }?.isDownTime = true
        }
        gatewayConfig?.downtimeBanks?.forEachIndexed { _, entry ->
            list.firstOrNull { it?.bankCode == entry.bankCode && it?.defaultNBGateway == entry.gateway }?.isDownTime = true
        }
        netBankingItems.clear()
        upiBanks.clear()
        list.forEach { bank ->
            if (bank?.nBEnabled == true)
                netBankingItems.add(NetBankingItem(bank, actionSubject))
            if (bank?.uPIEnabled == true)
                upiBanks.add(bank)
        }
        if (netBankingItems.isNotEmpty()) {
            bankAdapter.addAll(netBankingItems)
            bankAdapter.notifyDataSetChanged()
            binding.laysNbError.visibility = View.GONE
            binding.txtNetBanking.visibility = View.VISIBLE
        } else {
            binding.laysNbError.visibility = View.VISIBLE
            binding.txtNetBanking.visibility = View.GONE
        }
    }

    /**
     * The binding must be assigned before setupUi, which reads it throughout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFundTransferBinding.bind(view)
        (activity as EKycFundTransferActivity).setToolbarTitle(getString(R.string.ekyc_fund_add_fund_title))
        (activity as EKycFundTransferActivity).setBackImageVisible(false)
        setupUi()
    }

    /**
     * Checks run in order: an empty amount or one below minAmount shows the banner; one above
     * maxupiamount shows a message; then the app must be installed. Example: minAmount 100 and
     * maxupiamount 100000 with "150000" entered stops at the second check. isOtherUpi is stored
     * before these checks, so it changes even when the pick is rejected. On success it records the
     * app, logs the initiation and opens the bank sheet.
     */
    override fun onUpiAppSelected(objUpiPlatformItem: UpiPlatformItem, isOtherUpi: Boolean) {
        val amount = binding.edtAmount.text.toString()
        this.isOtherUpi = isOtherUpi
        if (amount.isEmpty() || amount.toDouble() < (paymentDetails?.minAmount ?: 0)) {
            binding.layProcessPayment.visibility = View.VISIBLE
            binding.txtProcessMessage.setText("${AmountFormats.minAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.minAmount?.toDouble())}")
            binding.scrollView.fullScroll(View.FOCUS_UP)
            return
        }
        if (amount.toDouble() > (paymentDetails?.maxupiamount ?: 0)) {
            showMessage("${AmountFormats.maxUpiAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.maxupiamount?.toDouble())}")
            return
        }
        // A null package name becomes "", which isUpiAppInstalled reports as not installed.
        val isInstalled = isUpiAppInstalled(objUpiPlatformItem.PackageName ?: "")
        if (isInstalled) {
            binding.layProcessPayment.visibility = View.GONE
            selectedUpiPlatform = objUpiPlatformItem
            val data = HashMap<String, String>()
            data["Identity"] = userManager.clientCode()
            data["client_code"] = userManager.clientCode()
            data["Source"] = source ?: ""
            data["amount"] = amount
            data["Payment Mode"] = objUpiPlatformItem.PlatformName.toString()
            cleverTapLogger.logEvent("addfund_initiate", data)
            showBankSheet()
        } else showMessage(AmountFormats.upiAppNotInstalledMessage())
    }

    /**
     * Builds a UPI request from the chosen bank using its default UPI gateway and pay mode "UPI";
     * the typed UPI id is sent only when the user did not choose another UPI app. Then it emits
     * SubmitPayment, which makes the presenter call buildPaymentRequest.
     */
    override fun onUpiBankSelected(objBanksItem: BanksItem) {
        val upiId = if (!isOtherUpi) binding.edtUpi.text.toString() else ""
        paymentRequest = PaymentRequest(selectedUpiPlatform?.Platform, upiId, binding.edtAmount.text.toString(), referenceId, objBanksItem.bankCode, "", userManager.userId(), "Cash", objBanksItem.accountNumber, objBanksItem.defaultUPIGateway, userManager.clientCode(), deviceIdentifier(), DeviceInfo("Internet", deviceIdentifier(), deviceInfo(), "", ""), "Android", "UPI", orderId)
        actionSubject.onNext(BankSelectionEvent.SubmitPayment)
    }

    /**
     * Net banking request: empty platform and VPA, the bank's default NB gateway and pay mode
     * "NB". The initiation is logged before SubmitPayment is emitted.
     */
    override fun onNetBankingSelected(objBanksItem: BanksItem) {
        paymentRequest = PaymentRequest("", "", binding.edtAmount.text.toString(), referenceId, objBanksItem.bankCode, "", userManager.userId(), "Cash", objBanksItem.accountNumber, objBanksItem.defaultNBGateway, userManager.clientCode(), deviceIdentifier(), DeviceInfo("Internet", deviceIdentifier(), deviceInfo(), "", ""), "Android", "NB", orderId)
        val data = HashMap<String, String>()
        data["Identity"] = userManager.clientCode()
        data["client_code"] = userManager.clientCode()
        data["Source"] = source ?: ""
        data["amount"] = "${paymentRequest?.amount}"
        data["Payment Mode"] = "netbanking"
        cleverTapLogger.logEvent("addfund_initiate", data)
        actionSubject.onNext(BankSelectionEvent.SubmitPayment)
    }

    /**
     * Only UPI repeats (matched in any case) run the amount and install checks. The app is chosen
     * from the display name, and any name other than the two handled ones maps to "", which always
     * counts as not installed. Other pay modes start the payment without any amount check.
     */
    override fun onLastTransactionSelected(objLasttransactionItem: LasttransactionItem) {
        val paymode = objLasttransactionItem.paymode
        if (paymode.equals("UPI", true)) {
            val pkg: String = when (objLasttransactionItem.paymodeDisplay) {
                "PhonePe" -> AmountFormats.phonePePackage()
                "Google Pay" -> AmountFormats.googlePayPackage()
                else -> ""
            }
            val amount = binding.edtAmount.text.toString()
            if (amount.isEmpty() || amount.toDouble() < (paymentDetails?.minAmount ?: 0)) {
                binding.layProcessPayment.visibility = View.VISIBLE
                binding.txtProcessMessage.setText("${AmountFormats.minAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.minAmount?.toDouble())}")
                binding.scrollView.fullScroll(View.FOCUS_UP)
                return
            }
            if (amount.toDouble() > (paymentDetails?.maxupiamount ?: 0)) {
                showMessage("${AmountFormats.maxUpiAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.maxupiamount?.toDouble())}")
                return
            }
            if (isUpiAppInstalled(pkg)) {
                startLastTransactionPayment(objLasttransactionItem)
            } else showMessage(AmountFormats.upiAppNotInstalledMessage())
        } else startLastTransactionPayment(objLasttransactionItem)
    }

    /**
     * Resets isOtherUpi first, so a later bank pick sends the typed and now verified id. Only the
     * exact value "true" counts as verified. After that, the same minimum and UPI maximum checks
     * as onUpiAppSelected run before the bank sheet opens. An API error puts the server's message
     * in the invalid-id area instead of a generic error.
     */
    override fun onUpiVerified(uiModel: UiState<BillVerify>) {
        isOtherUpi = false
        showLoading(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            val isValid = uiModel.data.verified
            if (isValid.equals("true")) {
                binding.verifiedImg.visibility = View.VISIBLE
                binding.invalidUpiContainer.visibility = View.GONE
                val amount = binding.edtAmount.text.toString()
                if (amount.isEmpty() || amount.toDouble() < (paymentDetails?.minAmount ?: 0)) {
                    binding.layProcessPayment.visibility = View.VISIBLE
                    binding.txtProcessMessage.setText("${AmountFormats.minAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.minAmount?.toDouble())}")
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                    return
                }
                if (amount.toDouble() > (paymentDetails?.maxupiamount ?: 0)) {
                    showMessage("${AmountFormats.maxUpiAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.maxupiamount?.toDouble())}")
                    return
                }
                binding.layProcessPayment.visibility = View.GONE
                val data = HashMap<String, String>()
                data["Identity"] = userManager.clientCode()
                data["client_code"] = userManager.clientCode()
                data["Source"] = source ?: ""
                data["amount"] = amount
                data["Payment Mode"] = "other upi id"
                cleverTapLogger.logEvent("addfund_initiate", data)
                showBankSheet()
            } else {
                binding.verifiedImg.visibility = View.GONE
                binding.invalidUpi.setText(requireContext().getString(R.string.ekyc_fund_invalid_upi))
                binding.invalidUpiContainer.visibility = View.VISIBLE
            }
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            if (error is ApiException) {
                binding.verifiedImg.visibility = View.GONE
                binding.invalidUpi.setText(error.body.message)
                binding.invalidUpiContainer.visibility = View.VISIBLE
            } else showError(error)
        }
    }

    /**
     * Handles only the request code used by launchUpiIntent, and only RESULT_OK with data; a
     * cancelled or data-less result does nothing. A "Success" status takes txnId, txnRef and
     * responseCode from the UPI app's extras. Any other status, null included, uses nulls and the
     * PaymentReferenceNumber from intentResponse instead. Both branches emit UpiIntentResult,
     * wrapping the UpiResponse JSON with the gateway and pay mode from intentResponse.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5859) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let { intent ->
                    val status = intent.getStringExtra("Status")
                    if (status != null && status == "Success") {
                        val txnRef = intent.getStringExtra("txnRef")
                        val txnId = intent.getStringExtra("txnId")
                        val responseCode = intent.getStringExtra("responseCode")
                        val upiResponse = UpiResponse(txnId, responseCode, null, status, txnRef, intentResponse?.getString("Paymode")
                                ?: "", intentResponse?.getString("Segment") ?: "")
                        val gate = intentResponse?.getString("Gateway") ?: ""
                        val payMode = intentResponse?.getString("Paymode") ?: ""
                        actionSubject.onNext(BankSelectionEvent.UpiIntentResult(BillDeskResponse(gate, payMode, "", Gson().toJson(upiResponse)), this.source ?: ""))
                    } else {
                        val upiResponse = UpiResponse(null, null, null, status, intentResponse?.getString("PaymentReferenceNumber")
                                ?: "", intentResponse?.getString("Paymode")
                                ?: "", intentResponse?.getString("Segment") ?: "")
                        val gate = intentResponse?.getString("Gateway") ?: ""
                        val payMode = intentResponse?.getString("Paymode") ?: ""
                        actionSubject.onNext(BankSelectionEvent.UpiIntentResult(BillDeskResponse(gate, payMode, "", Gson().toJson(upiResponse)), this.source ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Uses Razorpay's UPI app lookup; the callback compares package names case-insensitively and
     * only ever sets the flags to true.
     */
    fun fetchUpiApps() {
        BaseRazorpay.getAppsWhichSupportUpi(requireContext()) { apps ->
            apps.forEach {
                if (it.packageName.equals(AmountFormats.phonePePackage(), true)) isPhonePeInstalled = true
                else if (it.packageName.equals(AmountFormats.googlePayPackage(), true)) isGPayInstalled = true
            }
        }
    }

    /**
     * Only the two packages that AmountFormats names can be reported as installed; every other
     * package, and any exception, gives false.
     */
    fun isUpiAppInstalled(strUri: String): Boolean {
        return try {
            when (strUri) {
                AmountFormats.phonePePackage() -> isPhonePeInstalled
                AmountFormats.googlePayPackage() -> isGPayInstalled
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses the same encryption scheme as buildPaymentRequest, applied to the merchant name and
     * key. Null cipher outputs become empty strings. CheckoutReady is emitted only after
     * checkoutPayload is set, so buildPaymentRequestBody never sees it half-built.
     */
    fun buildCheckoutPayload() {
        val aesCipher = AesCipher()
        val dataJson = Gson().toJson(merchantInfo)
        val encrypted = aesCipher.encrypt(dataJson)
        val encryptedKey = aesCipher.encryptWith(aesCipher.aesKey, aesCipher.encryptionKey) ?: ""
        val encryptedIv = aesCipher.encryptWith(aesCipher.aesIv, aesCipher.encryptionKey) ?: ""
        checkoutPayload = CheckoutPayload(encryptedKey, encryptedIv, encrypted ?: "", merchantId)
        actionSubject.onNext(BankSelectionEvent.CheckoutReady)
    }

    /**
     * Stores the parsed params for onActivityResult, then opens the IntentString URI in the named
     * UPI app package, waiting for its result under request code 5859.
     */
    fun launchUpiIntent(intentString: String) {
        intentResponse = JSONObject(intentString)
        val intentUri = intentResponse?.getString("IntentString")
        val pkg = intentResponse?.getString("upi_package_name")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(intentUri)
        intent.setPackage(pkg)
        startActivityForResult(intent, 5859)
    }

    /**
     * Repeats the last transaction's platform, VPA, bank, account, gateway and pay mode with the
     * amount currently in the field and the current referenceId and orderId.
     */
    fun startLastTransactionPayment(item: LasttransactionItem) {
        paymentRequest = PaymentRequest(item.platform, item.vPA, binding.edtAmount.text.toString(), referenceId, item.bankCode, "", userManager.userId(), "Cash", item.accountNumber, item.gateway, userManager.clientCode(), deviceIdentifier(), DeviceInfo("Internet", deviceIdentifier(), deviceInfo(), "", ""), "Android", item.paymode, orderId)
        val data = HashMap<String, String>()
        data["Identity"] = userManager.clientCode()
        data["client_code"] = userManager.clientCode()
        data["Source"] = source ?: ""
        data["amount"] = "${paymentRequest?.amount}"
        data["Payment Mode"] = "${paymentRequest?.payMode}"
        cleverTapLogger.logEvent("addfund_initiate", data)
        actionSubject.onNext(BankSelectionEvent.SubmitPayment)
    }

    /**
     * The sheet gets the current amount text and the UPI-enabled banks collected by
     * markBankHealth.
     */
    fun showBankSheet() {
        val bankSheet = EKycEKycPayByBankSheet()
        bankSheet.setData(binding.edtAmount.text.toString(), upiBanks)
        bankSheet.show(childFragmentManager, "bank")
    }

    /**
     * Builds a multi-line description from Build fields and the Settings.Secure "android_id"
     * value; it is sent as part of DeviceInfo in every PaymentRequest.
     */
    fun deviceInfo(): String {
        val brand = Build.BRAND
        return "Brand: " + brand + " \nDeviceID: " +
                Settings.Secure.getString(requireContext().contentResolver, "android_id") + " \nModel: " +
                Build.MODEL + " \nID: " + Build.ID + " \nSDK: " + Build.VERSION.SDK_INT + " \nManufacture: " +
                Build.MANUFACTURER + " \nBrand: " + brand + " \nUser: " + Build.USER + " \nType: " + Build.TYPE +
                " \nBase: 1 \nIncremental: " + Build.VERSION.INCREMENTAL + " \nBoard: " + Build.BOARD + " \nHost: " +
                Build.HOST + " \nFingerPrint: " + Build.FINGERPRINT + " \nVersion Code: " + Build.VERSION.RELEASE
    }

    /**
     * Clears the adapters and detaches the presenter before super, while the views still exist.
     */
    override fun onDestroyView() {
        bankAdapter.clear()
        amountAdapter.clear()
        upiAdapter.clear()
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * An empty field takes the chip value as is; otherwise the value is added, but only while the
     * sum stays strictly below maxAmount. Example: maxAmount 50000, field 49000, chip 1000 gives
     * 50000, which is not below the limit, so the field is unchanged. With no details loaded the
     * limit is 0, so only an empty field can be filled. The filter keeps the text integer, so
     * toInt can parse it.
     */
    override fun adjustAmount(i: Int) {
        val currentAmount = binding.edtAmount.text.toString().length
        if (currentAmount == 0) {
            binding.edtAmount.setText("$i")
        } else {
            val amount = binding.edtAmount.text.toString().toInt()
            val sum = amount + i
            if (sum < (paymentDetails?.maxAmount ?: 0)) {
                binding.edtAmount.setText("$sum")
            }
        }
    }

    /**
     * Puts back the last transaction's whole-rupee amount, or "0" before any details have been
     * rendered.
     */
    override fun restoreAmount(){
        binding.edtAmount.setText(lastAmount)
    }

    // Rejects input whose resulting value falls outside [min, max]
    inner class AmountFilter : InputFilter {
        /**
         * The no-argument constructor leaves the range at 0..0, so only 0 passes.
         */
        var min: Int = 0
        var max: Int = 0
        constructor() {}
        constructor(min: Int, max: Int) {
            this.min = min
            this.max = max
        }
        /**
         * Returning null keeps the edit; returning "" replaces the inserted text with nothing.
         * Because the filter also runs on setText, programmatic values must fit the range too.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                // The candidate is the text as it would read after the edit: with "12" in the
                // field, typing 5 at the start is checked as 512.
                // Text that is not a plain integer, or is too large for Int (e.g. "3000000000"),
                // throws and is rejected below.
                val input = Integer.parseInt("" + dest.subSequence(0, dstart) + source.subSequence(start, end) + dest.subSequence(dend, dest.length))
                // Showing and hiding the banner here is a side effect of each keystroke: an
                // in-range value hides whatever message was showing, including the minimum-amount
                // one.
                if (isInRange(min, max, input)){
                    binding.layProcessPayment.visibility = View.GONE
                    return null
                }
                else {
                    binding.layProcessPayment.visibility = View.VISIBLE
                    binding.txtProcessMessage.text =  "${AmountFormats.maxAmountMessage()} ${getString(R.string.ekyc_fund_rupee)}${DecimalFormat(AmountFormats.amountPattern()).format(paymentDetails?.maxAmount?.toDouble())}"
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            // For a deletion the inserted text is already empty, so returning "" still lets the
            // deletion happen; clearing the field this way yields "" and is kept.
            return ""
        }
        /**
         * Accepts the bounds in either order, inclusive: isInRange(0, 70000000, 512) and
         * isInRange(10, 1, 5) are both true.
         */
        fun isInRange(a: Int, b: Int, c: Int): Boolean {
            return if (b > a) c in a..b else c in b..a
        }
    }

    companion object

}
