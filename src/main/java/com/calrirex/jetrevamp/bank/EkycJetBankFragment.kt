/*
 * Runs the bank-account step of an eKYC onboarding flow on Android. The user either types an
 * account number and IFSC code or picks from a fetched account list, depending on SMS consent.
 * User actions and internal signals go into a single UiEvent subject, and each observe* method
 * filters that subject or wraps a view's clicks for the injected presenter. The presenter's
 * results come back through the on*Result callbacks, which update shared flags (linked, verified,
 * selecting, proof status) and switch layout containers on and off. The view binding must exist
 * before the presenter is bound, and the presenter is unbound when the view is destroyed.
 */
package com.calrirex.jetrevamp.bank

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.bank.Upload.EkycJetUploadProofSheet
import com.calrirex.jetrevamp.bank.searchIFSC.EkycJetSearchIFSCSheet
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import panstatus.CmrStatus
import panstatus.CmrUploadResult

import bankaccount.BankAccountInfo
import bankaccount.BankItem

import io.reactivex.Observable

import java.util.HashMap
import java.util.Locale

import usermanager.UserManager2 as UserManagerImpl
import usermanager.resolveAppSource

import bankmodel.BankAccountListResponse
import bankmodel.BankDetailsResponse
import bankmodel.BankListItem
import bankmodel.BankListResponse
import bankmodel.BankNameItem
import bankmodel.BankNameResponse
import bankmodel.BankRequest
import bankmodel.BankUploadResponse
import bankmodel.BankValidateResponse
import bankmodel.BankVerifyResponse
import bankmodel.DeviceTokenRequest
import bankmodel.FundamentalSection
import bankmodel.IfscListResponse
import bankmodel.IfscSearchData
import bankmodel.IfscSearchRequest
import bankmodel.JetBankPresenter
import bankmodel.JetFundTransferView
import bankmodel.UiEvent
import bankmodel.WifiRequest
import bankmodel.YesBankAccount

import errors.ErrorMapper

import databinding.FragmentJetRevampBankBinding

import extensions.clearError
import extensions.showError
import uistate.UiState
import helpers.AdapterFactory
import tracking.EventTracker
import analytics.CleverTapLogger
import analytics.AnalyticsHelper
import analytics.AnalyticsEvents
import com.calrirex.mobile.core.DefaultResultProvider as ResultProvider
import sections.ListSection
import trader.CheckTraderApp
import network.ApiException
import javax.inject.Inject

/**
 * Acts as the view side of the bank step: it builds request objects from its own fields and
 * exposes event streams, and the presenter decides which network calls to make and reports back
 * through the JetFundTransferView callbacks.
 */
class EkycJetBankFragment : CommonFragment(), JetFundTransferView {
    /**
     * Created only in onBankListResult; as a lateinit it throws if read before a successful
     * bank-list result arrives.
     */
    lateinit var bankListAdapter: ArrayAdapter<BankListItem>
    /**
     * Created in initViews, with a callback that asks for the account list again;
     * setupBankAccountList appends it after the account rows.
     */
    lateinit var section: ListSection
    lateinit var binding: FragmentJetRevampBankBinding
    lateinit var resultProvider: ResultProvider
    @Inject lateinit var userManagerImpl: UserManagerImpl
    @Inject lateinit var presenter: JetBankPresenter
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var checkTraderApp: CheckTraderApp
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    /**
     * Set true when an IFSC lookup returns banks, or when the account number has at least 9
     * characters and a bank is already picked. Any edit to the IFSC field clears it, and
     * validateAndSubmit only accepts the manual form while it is true.
     */
    var isIfscFetched: Boolean = false
    private var userId: String = ""
    private var userName: String = ""
    /**
     * Single event bus for the whole screen; it is also handed to every FundamentalSection row and
     * to the IFSC search sheet so they can emit into the same stream the presenter observes.
     */
    private val uiEvents = UiEvent.create()
    /**
     * Rebuilt from scratch on every successful account-list result, so it only ever holds the
     * latest response.
     */
    private var bankAccountList: MutableList<FundamentalSection> = mutableListOf()
    private val bankAccountAdapter = GroupAdapter<GroupieViewHolder>()
    private var ifscAdapter: ArrayAdapter<BankNameItem>? = null
    /**
     * Read only in the IFSC-cancel branch of onActivityResult, where it decides whether a retry is
     * still sent for the excluded status codes.
     */
    private var isRetryAllowed: Boolean = false
    /**
     * Copied from the first search type of an IFSC lookup. A value of 0 means a single bank name
     * is shown in etIfscBankName; any other value means the user picks the bank from the
     * etIfscBank dropdown.
     */
    private var ifscSearchType: Int = 0
    /**
     * Holds the banks from the latest non-empty IFSC lookup; it backs the dropdown adapter when
     * ifscSearchType is not 0.
     */
    private var ifscResults: MutableList<BankNameItem> = ArrayList()
    /**
     * Matches results from the account activity in onActivityResult; must differ from
     * requestCodeIfsc or the two result branches would mix.
     */
    private var requestCodeAccount: Int = 4001
    private var requestCodeIfsc: Int = 4002
    /**
     * Filled from the account activity result and sent in the search, Wi-Fi and token requests;
     * stays empty until that result arrives.
     */
    private var yppReferenceNumber: String = ""
    private var deviceToken: String = ""
    /**
     * Sent by buildSearchRequest; it keeps this default until buildWifiRequest overwrites it with
     * the Wi-Fi address.
     */
    private var ipAddress: String = "0.0.0.0"
    /**
     * Set from the bank name the user chooses in documentType; it becomes empty when the text
     * matches no bank in the list, and validateAndSubmit blocks the selection path while it is
     * empty.
     */
    private var bankCode: String = ""
    private var branchCode: String = ""
    private var branchName: String = ""
    /**
     * Filled only by onYesBankAccountSelected, not from the typed account field, and used by
     * buildBankRequest along with branchName and bankAddress.
     */
    private var accountNumber: String = ""
    private var selectedBankName: String = ""
    /**
     * Together with isAccountLinked, this decides which branch validateAndSubmit takes; most
     * result callbacks and renderBankState rewrite it.
     */
    private var isBankVerified: Boolean = false
    private var bankAddress: String = ""
    private var errorMessage: String = ""
    /**
     * True once the presenter reports the account as linked. The text watchers and
     * closeBankSelection drop it when the account is linked but not verified and the user changes
     * course.
     */
    private var isAccountLinked: Boolean = false
    private var isResultSuccess: Boolean = false
    /**
     * True when the user is in list-selection mode (no SMS consent yet, or consent just given). It
     * makes validateAndSubmit check bankCode and accountNumber instead of the typed fields.
     */
    private var isSelectingBank: Boolean = false
    private var proofUploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    /**
     * Taken as the first account of a details or saved-bank response; validateAndSubmit reads its
     * verifiedFlag and proofStatus.
     */
    private var selectedBank: BankAccountInfo? = null
    /**
     * Proof document options from the saved-bank response; passed to the upload sheet, and still
     * null if that response has not arrived.
     */
    private var bankItems: List<BankItem>? = null
    private var apiEnvironment: String = ""
    private var buildVariant: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_revamp_bank
    }

    /**
     * Sets up the toolbar, environment strings and account-list section, then chooses between
     * list-selection mode and the manual form from the user's SMS consent. It also installs the
     * field listeners.
     */
    fun initViews() {
        (requireActivity() as CommonActivity).setupToolbar(true, 2, 6, "PAN")
        apiEnvironment = resolveAppSource(checkTraderApp.isTraderApp())
        buildVariant = "release"
        section = ListSection { uiEvents.onNext(UiEvent.FetchAccounts) }
        section.setEventSubject(eventSource)
        val user = userManager.getUser()
        // A null user falls into the else branch, so the manual form is shown and selection mode
        // is off.
        if (user != null && !user.smsConsentGiven) {
            isSelectingBank = true
            binding.bankSelectionLayout.visibility = View.VISIBLE
        } else {
            isSelectingBank = false
            binding.bankSelectionLayout.visibility = View.GONE
            binding.ekycJetAddAnotherAccount.visibility = View.GONE
            binding.ekycJetBankAddAnother.visibility = View.VISIBLE
        }
        // Focusing a field removes its error so a stale message does not stay while the user
        // corrects the value.
        binding.etAccountNumber.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.tilAccountNumber.clearError()
            }
        }
        binding.etIfsc.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.tilIfscCode.clearError()
            }
        }
        // Changing the account number while the account is linked but not verified drops the
        // linked state and hides the upload-proof button, so an old link is not reused for new
        // details.
        binding.etAccountNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Returns early on empty text, so programmatic clears such as setText("") in
                // onBankAccountVerified leave the flags alone.
                if (s?.length == 0) return
                if (isAccountLinked && !isBankVerified) {
                    isAccountLinked = false
                    isBankVerified = false
                    binding.ekycJetbtnUploadBankProof.visibility = View.GONE
                } else if (binding.etAccountNumber.length() >= 9 && binding.etIfscBank.text.toString().isNotEmpty()) {
                    isIfscFetched = true
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Any non-empty IFSC edit hides the bank label, the bank dropdown and the search entry,
        // and clears isIfscFetched. This forces a new lookup before validateAndSubmit will accept
        // the form; setIfscText also fires this watcher.
        binding.etIfsc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 0) return
                if (isAccountLinked && !isBankVerified) {
                    isAccountLinked = false
                    isBankVerified = false
                    binding.ekycJetbtnUploadBankProof.visibility = View.GONE
                }
                binding.tvIfscBankLabel.visibility = View.GONE
                binding.tvIFSCCodeIl.visibility = View.GONE
                binding.ekycJetIfscSearch.visibility = View.GONE
                isIfscFetched = false
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        setupAccountTouchListener()
    }

    // A tap on the trailing drawable of the IFSC field opens the search.
    fun setupAccountTouchListener() {
        // Returning true consumes the release so the tap does not also place the cursor; every
        // other touch returns false and the field handles it normally.
        binding.etIfsc.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.rawX >= binding.etIfsc.right - binding.etIfsc.compoundDrawables[2].bounds.width()
            ) {
                uiEvents.onNext(UiEvent.SearchBankClick)
                true
            } else {
                false
            }
        }
    }

    /**
     * Error means not linked. Success means linked, and isResultSuccess mirrors isVerified. A
     * verified account emits VerifiedEvent; otherwise the message is shown and the form stays open
     * with the upload-proof button visible.
     */
    override fun onBankVerifyResult(uiModel: UiState<BankVerifyResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            isAccountLinked = false
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            isAccountLinked = true
            // The also block stores isVerified into isResultSuccess before the if tests the same
            // value.
            if (response.isVerified.also { isResultSuccess = it }) {
                isBankVerified = true
                uiEvents.onNext(UiEvent.VerifiedEvent)
            } else {
                isBankVerified = false
                showInfoMessage(response.message)
                binding.ekycJetbtnUploadBankProof.visibility = View.VISIBLE
                binding.ekycJetBankContainer.visibility = View.VISIBLE
                binding.ekycJetBankUPloadContainer.visibility = View.GONE
            }
        }
    }

    /**
     * On error the account is still treated as linked and the upload container is shown, so proof
     * can be uploaded. On success every bank field and flag is reset and the form is shown again.
     */
    override fun onBankLinkResult(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            isAccountLinked = true
            binding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
            binding.ekycJetBankContainer.visibility = View.GONE
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            showSuccessMessage(uiModel.data)
            selectedBank = null
            binding.documentType.setText("")
            isAccountLinked = false
            isBankVerified = false
            updateVerifiedIcon(false)
            resetBankView(refresh = true, showBankProof = false)
            setUploadProofVisible(CmrStatus.NOT_UPLOADED, false)
        }
    }

    /**
     * Performs the same reset as a successful link result, except that isAccountLinked and the
     * success message are left alone.
     */
    override fun resetBankForm() {
        selectedBank = null
        binding.documentType.setText("")
        isBankVerified = false
        updateVerifiedIcon(false)
        resetBankView(refresh = true, showBankProof = false)
        setUploadProofVisible(CmrStatus.NOT_UPLOADED, false)
    }

    /**
     * Clears both field errors first, then maps the code: "1" and "2" set account-number errors,
     * "3" and "4" set IFSC errors, and "5" shows a general message. Any other code, including an
     * empty one, only clears the errors.
     */
    fun showFieldError(status: String?) {
        clearFieldErrors()
        when (status) {
            "1" -> binding.tilAccountNumber?.let {
                it.showError(getString(R.string.ekyc_til_account_empty))
            }

            "2" -> binding.tilAccountNumber?.let {
                it.showError(getString(R.string.ekyc_til_account_length))
            }

            "3" -> binding.tilIfscCode?.let {
                it.showError(getString(R.string.ekyc_til_ifsc_empty))
            }

            "4" -> binding.tilIfscCode?.let {
                it.showError(getString(R.string.ekyc_til_ifsc_valid_error))
            }

            "5" -> showErrorMessage(getString(R.string.ekyc_til_ifsc_account_valid_error))
        }
    }

    fun clearFieldErrors() {
        binding.tilIfscCode?.let { it.clearError() }
        binding.tilAccountNumber?.let { it.clearError() }
    }

    /**
     * Logs a success event under a trader or investor name, chosen by the app type; it does
     * nothing when there is no current user.
     */
    fun trackBankVerified() {
        userManager.getUser()?.let { user ->
            val params = HashMap<String, Any>()
            params["Status"] = "Success"
            val eventName = if (checkTraderApp.isTraderApp()) {
                "Bank_EKYC_Trader"
            } else {
                "Bank_EKYC_Investor"
            }
            EventTracker.track(requireContext(), user.mobile, eventName, params)
        }
    }

    /**
     * An ApiException's body code goes to showFieldError, and a null code becomes "", which only
     * clears errors. Other failures are mapped to a message that is shown only if it is non-empty.
     * Success emits the first bank name, or "" for an empty list.
     */
    override fun onBankNameResult(uiModel: UiState<out List<BankNameResponse>>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val exception = uiModel.error
            if (exception is ApiException) {
                showFieldError(exception.body.code ?: "")
            } else {
                val message = ErrorMapper.map(exception).message()
                if (!message.isNullOrEmpty()) {
                    showErrorMessage(message)
                }
            }
        }
        if (uiModel is UiState.SuccessState) {
            val first = uiModel.data.firstOrNull()
            val bankName = first?.bankName ?: ""
            uiEvents.onNext(UiEvent.BankNameChanged(bankName))
        }
    }

    /**
     * Handles errors the same way as onBankNameResult, but on success emits the first entry's pan
     * (or "" when the list is empty) as PanChanged.
     */
    override fun onBankNameListResult(uiModel: UiState<out List<BankNameResponse>>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val exception = uiModel.error
            if (exception is ApiException) {
                showFieldError(exception.body.code ?: "")
            } else {
                val message = ErrorMapper.map(exception).message()
                if (!message.isNullOrEmpty()) {
                    showErrorMessage(message)
                }
            }
        }
        if (uiModel is UiState.SuccessState) {
            val first = uiModel.data.firstOrNull()
            val pan = first?.pan ?: ""
            uiEvents.onNext(UiEvent.PanChanged(pan))
        }
    }

    /**
     * Error resets the proof status to NOT_UPLOADED and shows both upload buttons. On success,
     * REJECTED shows the reason and the upload buttons, APPROVED hides them, and every other
     * status is treated as uploaded.
     */
    override fun onBankStatusResult(uiModel: UiState<CmrUploadResult>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val exception = uiModel.error
            proofUploadStatus = CmrStatus.NOT_UPLOADED
            binding.ekycJetbtnUploadBankProof.visibility = View.VISIBLE
            binding.ekycJetbtnUploadBankProofTwo.visibility = View.VISIBLE
            showThrowableError(exception)
        }
        if (uiModel is UiState.SuccessState) {
            val cmrUploadResult = uiModel.data
            when (cmrUploadResult.uploadStatus) {
                CmrStatus.REJECTED -> {
                    proofUploadStatus = CmrStatus.REJECTED
                    isBankVerified = false
                    binding.ekycBankRejectReason.visibility = View.VISIBLE
                    binding.ekycBankRejectReason.text = cmrUploadResult.rejectReason
                    binding.ekycJetbtnUploadBankProof.visibility = View.VISIBLE
                    binding.ekycJetbtnUploadBankProofTwo.visibility = View.VISIBLE
                    binding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                }
                CmrStatus.APPROVED -> {
                    proofUploadStatus = CmrStatus.APPROVED
                    isBankVerified = true
                    uiEvents.onNext(UiEvent.VerifiedEvent)
                    binding.ekycBankRejectReason.visibility = View.GONE
                    binding.ekycJetbtnUploadBankProof.visibility = View.GONE
                    binding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
                    binding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                }
                else -> {
                    val user = userManagerImpl.getUser()
                    proofUploadStatus = CmrStatus.UPLOADED
                    isBankVerified = true
                    if (userManager.isLoggedIn()) {
                        analyticsHelper.logEvent(
                            "bank_verified",
                            Bundle().apply {
                                putString("bank_verified", "no")
                                putString("document_type", binding.documentType.text.toString())
                                putString("ekycuserid", user?.ekycUserId ?: "")
                                putString("lsqid", user?.lsqId ?: "")
                                putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                            },
                        )
                        trackBankVerified()
                        val params = HashMap<String, Any>()
                        params["mobile_number"] = userManager.getUser()?.mobile ?: ""
                        params["bank_verified"] = "no"
                        cleverTapLogger.logEvent(
                            "bank_verified",
                            params
                        )
                    }
                    uiEvents.onNext(UiEvent.VerifiedEvent)
                    binding.ekycBankRejectReason.visibility = View.GONE
                    binding.ekycJetbtnUploadBankProof.visibility = View.GONE
                    binding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
                    binding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * On success the first returned account becomes selectedBank and is shown in the upload
     * container. The typed fields are then cleared and SubmitBank is emitted; a null accounts list
     * leaves selectedBank null and the labels show "null".
     */
    override fun onBankAccountVerified(uiModel: UiState<BankDetailsResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val bankDetailsResponse = uiModel.data
            val user = userManagerImpl.getUser()
            // first() expects the accounts list to be non-empty whenever it is present.
            selectedBank = bankDetailsResponse.accounts?.first()
            binding.tvBankName.text = selectedBank?.bankName
            binding.tvAccountNo.text =
                "${getString(R.string.ekyc_jet_account_no)}: ${selectedBank?.accountNumber}"
            binding.tvIfscCode.text =
                "${getString(R.string.ekyc_jet_ifsc_code)}: ${selectedBank?.ifscCode}"
            binding.ekycJetbtnUploadBankProof.visibility = View.GONE
            binding.ekycJetBankContainer.visibility = View.GONE
            binding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
            isBankVerified = true
            if (userManager.isLoggedIn()) {
                analyticsHelper.logEvent(
                    "bank_verified",
                    Bundle().apply {
                        putString("bank_verified", "yes")
                        putString("ekycuserid", user?.ekycUserId ?: "")
                        putString("lsqid", user?.lsqId ?: "")
                    },
                )
                trackBankVerified()
                val params = HashMap<String, Any>()
                params["mobile_number"] = userManager.getUser()?.mobile ?: ""
                params["bank_verified"] = "yes"
                cleverTapLogger.logEvent(
                    "bank_verified",
                    params
                )
            }
            // The text watchers return early on empty text, so clearing these fields does not
            // reset the linked, verified or fetched flags before SubmitBank is sent.
            binding.etAccountNumber.setText("")
            binding.etIfsc.setText("")
            uiEvents.onNext(UiEvent.SubmitBank)
        }
    }

    /**
     * Restores a previously saved bank. It shows the labels when a bank name exists, or asks for
     * SMS consent when none exists and consent is missing. It then passes the saved proof and
     * verification data to renderBankState.
     */
    override fun onSavedBankResult(uiModel: UiState<BankDetailsResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            selectedBank = response.accounts?.first()
            bankItems = response.proofDocuments ?: emptyList()
            if (selectedBank?.bankName?.isNotEmpty() == true) {
                binding.tvBankName.text = selectedBank?.bankName
                binding.tvAccountNo.text =
                    "${requireContext().getString(R.string.ekyc_jet_account_no)}:${selectedBank?.accountNumber}"
                binding.tvIfscCode.text =
                    "${requireContext().getString(R.string.ekyc_jet_ifsc_code)}:${selectedBank?.ifscCode}"
            } else {
                val user = userManager.getUser()
                if (user != null && !user.smsConsentGiven) {
                    showSmsConsentDialog()
                }
            }
            // A non-empty bank name is what counts as "linked" in renderBankState; verification is
            // the string flag "1".
            val hasBankName = selectedBank?.bankName?.isNotEmpty() == true
            val hasProof = selectedBank?.proofUrl?.isNotEmpty() == true
            // A missing proofStatus or rejectReason falls back to NOT_UPLOADED or an empty
            // reason.
            renderBankState(
                hasBankName,
                hasProof,
                selectedBank?.proofStatus ?: CmrStatus.NOT_UPLOADED,
                selectedBank?.rejectReason ?: "",
                selectedBank?.verifiedFlag == "1",
                selectedBank?.proofUrl ?: ""
            )
        }
    }

    /**
     * Error hides the list and falls back to SMS consent or the manual form. Success clears the
     * section, adapter and backing list, builds one row per account (tagged with the currently
     * chosen bank name), then appends the section.
     */
    override fun onBankAccountListResult(uiModel: UiState<BankAccountListResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
            binding.bankAccountListLayout.visibility = View.GONE
            val user = userManager.getUser()
            if (user != null && !user.smsConsentGiven) {
                binding.bankSelectionLayout.visibility = View.VISIBLE
                showSmsConsentDialog()
            } else {
                isSelectingBank = false
                binding.bankSelectionLayout.visibility = View.GONE
                binding.ekycJetAddAnotherAccount.visibility = View.GONE
                binding.ekycJetBankAddAnother.visibility = View.VISIBLE
            }
        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            binding.bankAccountListLayout.visibility = View.VISIBLE
            // Reset and clear run before rebuilding, so repeated results replace the rows instead
            // of stacking them.
            section.reset()
            bankAccountAdapter.clear()
            if (bankAccountList.size > 0) {
                bankAccountList.clear()
            }
            response.accounts.map {
                bankAccountList.add(FundamentalSection(it, selectedBankName, uiEvents))
            }
            bankAccountAdapter.addAll(bankAccountList)
            setupBankAccountList()
            bankAccountAdapter.notifyDataSetChanged()
        }
    }

    override fun onBankDetailsResult(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
    }

    /**
     * Error leaves selection mode. On success a null or non-zero status code of the first result
     * fetches the accounts again, and a zero code shows that result's message.
     */
    override fun onBankDeleteResult(uiModel: UiState<BankValidateResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
            isSelectingBank = false
            binding.bankSelectionLayout.visibility = View.GONE
        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            val statusCode = response.results.first().statusCode
            if (statusCode == null || statusCode != 0) {
                uiEvents.onNext(UiEvent.FetchAccounts)
            } else {
                showErrorMessage(response.results.first().message ?: "")
            }
        }
    }

    /**
     * Only the first item's status is read: 0 closes the selection panel, 1 opens it and emits
     * UploadStatus, and any other value changes nothing.
     */
    override fun onUploadStatusResult(uiModel: UiState<BankUploadResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
            isSelectingBank = false
            binding.bankSelectionLayout.visibility = View.GONE
        }
        if (uiModel is UiState.SuccessState) {
            val bankUploadResponse = uiModel.data.items.first()
            when (bankUploadResponse.status) {
                0 -> {
                    isSelectingBank = false
                    binding.bankSelectionLayout.visibility = View.GONE
                }
                1 -> {
                    isSelectingBank = true
                    binding.bankSelectionLayout.visibility = View.VISIBLE
                    uiEvents.onNext(UiEvent.UploadStatus)
                }
            }
        }
    }

    /**
     * Fills the bank dropdown from the response and watches its text. Each non-empty change looks
     * up the bank by exact name and emits BankChosen.
     */
    override fun onBankListResult(uiModel: UiState<BankListResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            bankListAdapter = AdapterFactory.create(requireContext(), response.banks)
            binding.documentType.setAdapter(bankListAdapter)
            binding.documentType.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if ((editable?.length ?: 0) > 0) {
                        selectedBankName = editable.toString()
                        if (selectedBankName.isNotEmpty()) {
                            binding.tvBanklist.clearError()
                            // Matching uses exact string equality, so text that differs from every
                            // listed name leaves bankCode empty and validateAndSubmit then reports
                            // a missing bank.
                            val bank = response.banks.firstOrNull { it.bankName == selectedBankName }
                            bankCode = bank?.bankCode ?: ""
                            uiEvents.onNext(UiEvent.BankChosen)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    /**
     * A non-empty bank list marks the IFSC as fetched and replaces ifscResults. Type 0 fills the
     * single bank-name field and shows the search entry; any other type resets and loads the
     * dropdown so the user must pick a bank. An empty list changes nothing.
     */
    override fun onIfscDetailsResult(uiModel: UiState<IfscListResponse>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data
            if (response.banks.isNotEmpty()) {
                isIfscFetched = true
                if (ifscResults.isNotEmpty()) {
                    ifscResults.clear()
                }
                // first() expects at least one search type whenever banks are returned.
                ifscSearchType = response.searchTypes.first().type
                response.banks?.let { ifscResults.addAll(it) }
                if (ifscSearchType == 0) {
                    binding.etIfscBankName.setText(response.banks.first().bankName)
                    binding.tvIfscBankLabel.visibility = View.VISIBLE
                    binding.ekycJetIfscSearch.visibility = View.VISIBLE
                    binding.tvIFSCCodeIl.visibility = View.GONE
                } else {
                    ifscAdapter = AdapterFactory.create(requireContext(), ifscResults)
                    binding.etIfscBank.setText("")
                    binding.tvIFSCCodeIl.clearError()
                    binding.etIfscBank.setAdapter(ifscAdapter)
                    binding.tvIfscBankLabel.visibility = View.VISIBLE
                    binding.tvIFSCCodeIl.visibility = View.VISIBLE
                    binding.ekycJetIfscSearch.visibility = View.GONE
                }
            }
        }
        // A failed lookup always clears isIfscFetched; the error is then shown the same way as in
        // onBankNameResult.
        if (uiModel is UiState.ErrorState) {
            val exception = uiModel.error
            isIfscFetched = false
            if (exception is ApiException) {
                showFieldError(exception.body.code ?: "")
            } else {
                val message = ErrorMapper.map(exception).message()
                if (!message.isNullOrEmpty()) {
                    showErrorMessage(message)
                }
            }
        }
    }

    /**
     * Null fields become empty strings; these values later feed buildBankRequest, and BankSelected
     * tells the presenter a row was picked.
     */
    override fun onYesBankAccountSelected(objYesJetBankAccountList: YesBankAccount) {
        accountNumber = objYesJetBankAccountList.accountNumber ?: ""
        branchName = objYesJetBankAccountList.branchName ?: ""
        bankAddress = objYesJetBankAccountList.bankAddress ?: ""
        uiEvents.onNext(UiEvent.BankSelected)
    }

    /**
     * Success emits VerifiedEvent. Failure hides the account list and reopens the manual form with
     * the upload-proof button.
     */
    override fun onVerificationStatus(isSuccess: Boolean, isLinked: Boolean, message: String) {
        isResultSuccess = isSuccess
        isAccountLinked = isLinked
        if (isSuccess) {
            showSuccessMessage(message)
            uiEvents.onNext(UiEvent.VerifiedEvent)
        } else {
            showErrorMessage(message)
            binding.bankAccountListLayout.visibility = View.GONE
            binding.ekycJetbtnUploadBankProof.visibility = View.VISIBLE
            binding.ekycJetBankContainer.visibility = View.VISIBLE
            binding.ekycJetBankUPloadContainer.visibility = View.GONE
        }
    }

    /**
     * Leaves selection mode and hides the list panels. A linked but unverified account is unlinked
     * here too, so the manual form starts without a stale link.
     */
    override fun closeBankSelection() {
        isSelectingBank = false
        if (isAccountLinked && !isBankVerified) {
            isAccountLinked = false
            isBankVerified = false
            binding.ekycJetbtnUploadBankProof.visibility = View.GONE
        }
        binding.bankSelectionLayout.visibility = View.GONE
        binding.bankAccountListLayout.visibility = View.GONE
        binding.ekycJetAddAnotherAccount.visibility = View.GONE
        binding.ekycJetBankAddAnother.visibility = View.VISIBLE
    }

    override fun clearIfscError() {
        binding.tilIfscCode?.let { it.clearError() }
    }

    override fun clearAccountNumberError() {
        binding.tilAccountNumber?.let { it.clearError() }
    }

    /**
     * The sheet gets the shared subject, so its picks come back as events the presenter observes.
     */
    override fun showSearchIfscSheet() {
        val searchIFSCSheet = EkycJetSearchIFSCSheet().apply {
            attachSubject(uiEvents)
        }
        searchIFSCSheet.show(childFragmentManager, "bank")
    }

    /**
     * Click streams from RxBinding emit Unit for each click and hold a reference to the bound view
     * until unsubscribed.
     */
    override fun observeProceedClicks(): Observable<Unit> = binding.btnProceed.clicks()

    /**
     * ofType filters the shared subject to one event class and casts each match, so each observer
     * sees only its own kind of event.
     */
    override fun observeBackEvents(): Observable<UiEvent.Back> =
        uiEvents.ofType(UiEvent.Back::class.java)

    override fun observeSelectBankEvents(): Observable<UiEvent.SelectBank> =
        uiEvents.ofType(UiEvent.SelectBank::class.java)

    override fun observeIfscSearchEvents(): Observable<UiEvent.IfscSearch> =
        uiEvents.ofType(UiEvent.IfscSearch::class.java)

    override fun observeBankSelectedEvents(): Observable<UiEvent.BankSelected> =
        uiEvents.ofType(UiEvent.BankSelected::class.java)

    override fun observeBankChosenEvents(): Observable<UiEvent.BankChosen> =
        uiEvents.ofType(UiEvent.BankChosen::class.java)

    override fun observeAddAnotherAccountClicks(): Observable<Unit> =
        binding.ekycJetAddAnotherAccount.clicks()

    override fun observeUploadProofTwoClicks(): Observable<Unit> =
        binding.ekycJetbtnUploadBankProofTwo.clicks()

    override fun observeUploadProofClicks(): Observable<Unit> =
        binding.ekycJetbtnUploadBankProof.clicks()

    override fun observeDeleteClicks(): Observable<Unit> =
        binding.ekycJetbtnDelete.clicks()

    override fun observeIfscSearchClicks(): Observable<Unit> =
        binding.ekycJetBankIfscSearch.clicks()

    override fun observeSubmitBankEvents(): Observable<UiEvent.SubmitBank> =
        uiEvents.ofType(UiEvent.SubmitBank::class.java)

    override fun observeValidateIfscEvents(): Observable<UiEvent.ValidateIfsc> =
        uiEvents.ofType(UiEvent.ValidateIfsc::class.java)

    override fun observeResultRetryEvents(): Observable<UiEvent.ResultRetry> =
        uiEvents.ofType(UiEvent.ResultRetry::class.java)

    override fun observeVerifiedEvents(): Observable<UiEvent.VerifiedEvent> =
        uiEvents.ofType(UiEvent.VerifiedEvent::class.java)

    override fun observeBankEditEvents(): Observable<UiEvent.BankEdit> =
        uiEvents.ofType(UiEvent.BankEdit::class.java)

    override fun observeFetchAccountsEvents(): Observable<UiEvent.FetchAccounts> =
        uiEvents.ofType(UiEvent.FetchAccounts::class.java)

    override fun observeUploadStatusEvents(): Observable<UiEvent.UploadStatus> =
        uiEvents.ofType(UiEvent.UploadStatus::class.java)

    override fun observeSmsConsentConfirmedEvents(): Observable<UiEvent.SmsConsentConfirmed> =
        uiEvents.ofType(UiEvent.SmsConsentConfirmed::class.java)

    override fun observeSearchBankClickEvents(): Observable<UiEvent.SearchBankClick> =
        uiEvents.ofType(UiEvent.SearchBankClick::class.java)

    override fun observeBankNameChangedEvents(): Observable<UiEvent.BankNameChanged> =
        uiEvents.ofType(UiEvent.BankNameChanged::class.java)

    override fun observePanChangedEvents(): Observable<UiEvent.PanChanged> =
        uiEvents.ofType(UiEvent.PanChanged::class.java)

    override fun observePanViewClicks(): Observable<Unit> =
        binding.ekycJetVerifiedPanView.clicks()

    /**
     * RxBinding's textChanges emits the current text right away on subscription, then every
     * change; the view must be created before this is called.
     */
    override fun observeAccountNumberChanges(): Observable<String> =
        view!!.findViewById<TextInputEditText>(R.id.et_account_number).textChanges().map { it.toString() }

    override fun observeIfscCodeChanges(): Observable<String> =
        binding.etIfsc.textChanges().map { it.toString() }

    /**
     * Shows the verified icon with the "added" label, or hides it with the default label;
     * renderBankState and the reset paths call it after changing isBankVerified.
     */
    fun updateVerifiedIcon(visible: Boolean) {
        if (visible) {
            binding.ekycJetBankIvVerified.visibility = View.VISIBLE
            binding.tvVerifiedLabel.text =
                requireContext().getString(R.string.ekyc_jet_bankd_aaded_label)
            return
        }
        binding.ekycJetBankIvVerified.visibility = View.GONE
        binding.tvVerifiedLabel.text =
            requireContext().getString(R.string.ekyc_jet_bank_lablel)
    }

    /**
     * bankItems is null until a saved-bank result has arrived, and the sheet receives whatever is
     * current.
     */
    override fun showUploadProofSheet() {
        val uploadProofSheet = EkycJetUploadProofSheet()
        uploadProofSheet.updateProofs(bankItems)
        uploadProofSheet.show(childFragmentManager, "bank")
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way out. Pressing it turns on
     * selection mode and emits SmsConsentConfirmed; each call builds a new dialog.
     */
    fun showSmsConsentDialog() {
        val builder = AlertDialog.Builder(activity)
        val inflate: View = layoutInflater.inflate(R.layout.dialog_jet_bank_sms_concent, null)
        builder.setView(inflate)
        val btnconcentok: Button = inflate.findViewById<AppCompatButton>(R.id.btn_concernok)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        btnconcentok.setOnClickListener {
            alertDialog.dismiss()
            isSelectingBank = true
            uiEvents.onNext(UiEvent.SmsConsentConfirmed)
        }
        alertDialog.show()
    }

    /**
     * The section is added after the account rows so it shows last. Each call sets the layout
     * manager and adapter again on the same recycler.
     */
    fun setupBankAccountList() {
        bankAccountAdapter.add(section)
        val recycler = binding.bankAccountRecycler
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.setHasFixedSize(true)
        recycler.adapter = bankAccountAdapter
    }

    /**
     * Stores the proof status and shows or hides the first upload button; visibility and status
     * are set together so they stay in step.
     */
    fun setUploadProofVisible(status: CmrStatus, visible: Boolean) {
        binding.ekycJetbtnUploadBankProof.visibility = if (visible) View.VISIBLE else View.GONE
        proofUploadStatus = status
    }

    /**
     * Returns to the blank manual form: upload views hidden, form shown, verified flag cleared,
     * and the list hidden. It then reopens the SMS-consent path or the manual form depending on
     * consent.
     */
    fun resetBankView(refresh: Boolean, showBankProof: Boolean) {
        val viewBinding = binding
        viewBinding.ekycJetBankUPloadContainer.visibility = View.GONE
        viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
        viewBinding.ekycJetBankContainer.visibility = View.VISIBLE
        viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
        isBankVerified = false
        binding.bankAccountListLayout.visibility = View.GONE
        val user = userManager.getUser()
        if (user != null && !user.smsConsentGiven) {
            binding.bankSelectionLayout.visibility = View.VISIBLE
            showSmsConsentDialog()
        } else {
            isSelectingBank = false
            binding.bankSelectionLayout.visibility = View.GONE
            binding.ekycJetAddAnotherAccount.visibility = View.GONE
            binding.ekycJetBankAddAnother.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses the layout from the saved account state. Verified wins first. If not verified and
     * proof exists, the status picks REJECTED, APPROVED or uploaded. With no proof, an unlinked
     * account gets the empty form and a linked account gets the upload prompt.
     */
    fun renderBankState(
        isLinked: Boolean,
        hasProof: Boolean,
        proofStatus: CmrStatus,
        rejectReason: String,
        isVerified: Boolean,
        proofUrl: String
    ) {
        isAccountLinked = isLinked
        // If verified and linked, the upload container is shown and the form and second upload
        // button are hidden. If verified but not linked, the opposite is shown.
        if (isVerified) {
            val viewBinding = binding
            viewBinding.ekycJetBankUPloadContainer.visibility = if (isLinked) View.VISIBLE else View.GONE
            viewBinding.ekycJetBankContainer.visibility = if (!isLinked) View.VISIBLE else View.GONE
            viewBinding.ekycBankRejectReason.visibility = View.GONE
            viewBinding.ekycJetbtnUploadBankProofTwo.visibility = if (isLinked) View.GONE else View.VISIBLE
            viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.GONE
            isBankVerified = true
        } else {
            // Example: hasProof true, status REJECTED: the reason and second upload button are
            // shown, verified stays false, and the method returns before the common icon update at
            // the end.
            if (hasProof && proofStatus == CmrStatus.REJECTED) {
                proofUploadStatus = CmrStatus.REJECTED
                val viewBinding = binding
                viewBinding.ekycBankRejectReason.visibility = View.VISIBLE
                viewBinding.ekycBankRejectReason.text = rejectReason
                viewBinding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
                viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.VISIBLE
                viewBinding.ekycJetBankContainer.visibility = View.GONE
                viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
                viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                isBankVerified = false
                updateVerifiedIcon(isBankVerified)
                return
            }
            // An approved proof disables the delete button as well, so the verified account cannot
            // be removed from this screen.
            if (hasProof && proofStatus == CmrStatus.APPROVED) {
                proofUploadStatus = CmrStatus.APPROVED
                val viewBinding = binding
                viewBinding.ekycBankRejectReason.visibility = View.GONE
                viewBinding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
                viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
                viewBinding.ekycJetBankContainer.visibility = View.GONE
                viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
                viewBinding.ekycJetbtnDelete.isEnabled = false
                viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                isBankVerified = true
                updateVerifiedIcon(isBankVerified)
                return
            }
            // Proof present with any other status counts as uploaded and verified, matching the
            // else branch of onBankStatusResult.
            if (hasProof) {
                proofUploadStatus = CmrStatus.UPLOADED
                val viewBinding = binding
                viewBinding.ekycBankRejectReason.visibility = View.GONE
                viewBinding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
                viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
                viewBinding.ekycJetBankContainer.visibility = View.GONE
                viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
                viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.VISIBLE
                isBankVerified = true
            } else if (!isLinked && !hasProof) {
                proofUploadStatus = CmrStatus.NOT_UPLOADED
                val viewBinding = binding
                viewBinding.ekycBankRejectReason.visibility = View.GONE
                viewBinding.ekycJetBankUPloadContainer.visibility = View.GONE
                viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.GONE
                viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
                viewBinding.ekycJetBankContainer.visibility = View.VISIBLE
                viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.GONE
                isBankVerified = false
            } else {
                proofUploadStatus = CmrStatus.NOT_UPLOADED
                val viewBinding = binding
                viewBinding.ekycBankRejectReason.visibility = View.GONE
                viewBinding.ekycJetBankUPloadContainer.visibility = View.VISIBLE
                viewBinding.ekycJetbtnUploadBankProofTwo.visibility = View.VISIBLE
                viewBinding.ekycJetbtnUploadBankProof.visibility = View.GONE
                viewBinding.ekycJetBankContainer.visibility = View.GONE
                viewBinding.ekycJetVerifiedIvBankLyt.visibility = View.GONE
                isBankVerified = false
            }
        }
        updateVerifiedIcon(isBankVerified)
    }

    /**
     * The binding is assigned before presenter.bind() and initViews(), since the observe* methods
     * and callbacks read it and a lateinit throws if read before assignment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentUser = userManager.getUser()
        userId = currentUser?.ekycUserId ?: ""
        binding = FragmentJetRevampBankBinding.bind(view)
        presenter.bind()
        eventSource.onNext(AnalyticsEvents.ViewCreated)
        initViews()
    }

    /**
     * Results are told apart by request code. For the account request, OK stores the result, token
     * and reference and emits ResultRetry. Cancel stores the error and retries unless the status
     * is "DB009".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeAccount) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    errorMessage = data?.getStringExtra("result") ?: ""
                    deviceToken = data?.getStringExtra("device_token") ?: ""
                    yppReferenceNumber = data?.getStringExtra("ypp_reference_number") ?: ""
                    uiEvents.onNext(UiEvent.ResultRetry)
                }
                Activity.RESULT_CANCELED -> {
                    errorMessage = data?.getStringExtra("error_msg") ?: ""
                    val statusCode = data?.getStringExtra("status_code")
                    // Kotlin's nullable equals returns false for a null receiver, so a missing
                    // status code still triggers the retry.
                    if (!statusCode.equals("DB009", ignoreCase = false)) {
                        uiEvents.onNext(UiEvent.ResultRetry)
                    }
                }
            }
            return
        }
        if (requestCode == requestCodeIfsc) {
            when (resultCode) {
                // For the IFSC request an OK result only stores the result text; no event is
                // emitted.
                Activity.RESULT_OK -> {
                    errorMessage = data?.getStringExtra("result") ?: ""
                    val statusCode = data?.getStringExtra("status_code")
                    statusCode.equals("00", ignoreCase = false)
                }
                Activity.RESULT_CANCELED -> {
                    errorMessage = data?.getStringExtra("error_msg") ?: ""
                    val statusCode = data?.getStringExtra("status_code")
                    // A cancel with any other status code and message retries at once. For the
                    // listed codes or the SIM-slot message it retries only when isRetryAllowed is
                    // true.
                    if (!statusCode.equals("DB019", ignoreCase = false) &&
                        !statusCode.equals("DB008", ignoreCase = false) &&
                        errorMessage != "SIM not present in selected slot"
                    ) {
                        uiEvents.onNext(UiEvent.ResultRetry)
                    } else if (isRetryAllowed) {
                        uiEvents.onNext(UiEvent.ResultRetry)
                    }
                }
            }
        }
    }

    /**
     * Checks in order: a saved verified bank, a linked and verified account, a linked account with
     * uploaded proof, then selection mode, then the typed form. Each earlier match submits or
     * fails and returns, so the typed fields are checked only when nothing is linked and selection
     * is off.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun validateAndSubmit() {
        if (selectedBank?.bankName?.isNotEmpty() == true) {
            if (selectedBank?.verifiedFlag.equals("1", ignoreCase = false)) {
                uiEvents.onNext(UiEvent.SubmitBank)
                return
            }
        }
        val linked = isAccountLinked
        if (linked && isBankVerified) {
            uiEvents.onNext(UiEvent.SubmitBank)
            return
        }
        if (linked && !isBankVerified) {
            val isUploaded = selectedBank?.proofStatus?.equals(CmrStatus.UPLOADED) == true
            if (isUploaded) {
                uiEvents.onNext(UiEvent.SubmitBank)
                return
            }
            // Linked but unverified without uploaded proof blocks submission with this message.
            showErrorMessage("Please Upload Bank Proof")
            return
        }
        // In selection mode a missing bankCode marks the bank field. A missing accountNumber shows
        // a message; either way the method returns without submitting.
        if (isSelectingBank) {
            if (bankCode.isNullOrEmpty()) {
                binding.tvBanklist.showError(getString(R.string.ekyc_jet_revamp_bank_sele_error))
                return
            }
            if (accountNumber.isNullOrEmpty()) {
                showErrorMessage(getString(R.string.ekyc_jet_revamp_bank_acc_error))
            }
            return
        }
        // Both fields are checked in one pass, so an account error and an IFSC error can show
        // together.
        val accountNumberText = binding.etAccountNumber.text.toString()
        val ifscCodeText = binding.etIfsc.text.toString()
        var isAccountValid = false
        var isValid = false
        if (accountNumberText.isEmpty()) {
            binding.tilAccountNumber?.let {
                it.showError(getString(R.string.ekyc_til_account_empty))
            }
        } else if (accountNumberText.length in 9..18) {
            isAccountValid = true
        } else {
            binding.tilAccountNumber?.let {
                it.showError(getString(R.string.ekyc_til_account_length))
            }
        }
        if (ifscCodeText.isEmpty()) {
            binding.tilIfscCode?.let {
                it.showError(getString(R.string.ekyc_til_ifsc_empty))
            }
        } else if (ifscCodeText.length < 11) {
            binding.tilIfscCode?.let {
                it.showError(getString(R.string.ekyc_til_ifsc_valid_error))
            }
        } else if (isIfscFetched) {
            // Dropdown mode also requires a bank to be picked in etIfscBank; an empty pick marks
            // the dropdown field.
            if (ifscSearchType != 0) {
                val bankCodeText = binding.etIfscBank.text.toString()
                if (bankCodeText.isEmpty()) {
                    binding.tvIFSCCodeIl?.let {
                        it.showError(getString(R.string.ekyc_til_ifsc_bank_error))
                    }
                } else {
                    isValid = isAccountValid
                }
            } else {
                isValid = isAccountValid
            }
        } else {
            "Status $isBankVerified ----- $isAccountLinked"
            showWarning(getString(R.string.ekyc_til_ifs_search_error))
        }
        // Only a fully valid form clears the dropdown error and emits ValidateIfsc for the
        // presenter.
        if (isValid) {
            binding.tvIFSCCodeIl.clearError()
            if (ifscSearchType == 0) {
                ifscResults.firstOrNull { it.bankName == binding.etIfscBankName.text.toString() }
            } else {
                ifscResults.firstOrNull { it.bankName == binding.etIfscBank.text.toString() }
            }
            uiEvents.onNext(UiEvent.ValidateIfsc)
        }
    }

    /**
     * ipAddress is still the default until buildWifiRequest has run, so calling that first sends
     * the device address.
     */
    override fun buildSearchRequest(): IfscSearchRequest =
        IfscSearchRequest(yppReferenceNumber, deviceToken, bankCode, branchCode, ipAddress)

    /**
     * The account data comes from onYesBankAccountSelected, and accountType is always "1".
     */
    override fun buildBankRequest(): BankRequest =
        BankRequest(
            accountNumber,
            branchName,
            accountType = "1",
            bankAddress = bankAddress,
        )

    override fun buildWifiRequest(): WifiRequest {
        val wifiManager = requireContext().applicationContext.getSystemService(
            Context.WIFI_SERVICE,
        ) as WifiManager
        val ipAddressFormatted = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
        ipAddress = ipAddressFormatted
        return WifiRequest(yppReferenceNumber, deviceToken, ipAddressFormatted)
    }

    /**
     * errorMessage holds the text from the most recent activity result, whether it succeeded or
     * was cancelled.
     */
    override fun buildTokenRequest(): DeviceTokenRequest = DeviceTokenRequest(deviceToken, errorMessage)

    /**
     * Setting the text fires the IFSC watcher, which clears isIfscFetched and hides the bank label
     * until a new lookup returns.
     */
    override fun setIfscText(data: IfscSearchData) {
        binding.etIfsc?.setText(data.ifscCode)
    }

    /**
     * Uppercases with Locale.ENGLISH so the result does not depend on the device locale, then
     * trims the spaces.
     */
    override fun getAccountNumberUpper(): String =
        binding.etIfsc?.text.toString().uppercase(Locale.ENGLISH).trim()

    override fun getIfscCodeText(): String = binding.etAccountNumber?.text.toString()

    override fun getUserId(): String = userId

    override fun getUserNameAndEmail(): Pair<String, String> = userId to userName

    override fun hasLinkedAccount(): Boolean = isAccountLinked

    /**
     * The adapters are cleared and the presenter is unbound before super.onDestroyView(), so the
     * presenter is detached while the binding's views still exist.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        bankAccountAdapter.clear()
        ifscAdapter?.clear()
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRefresh() {
    }

    companion object
}
