/*
 * Shows the NEFT/IMPS transfer screen: the bank chosen earlier, the account details delivered
 * through render, and copy buttons for the account number and IFSC. onViewCreated binds the
 * layout, attaches the presenter, reads and displays the bank JSON from the arguments, and then
 * builds the encrypted checkout payload that getNeftDetails returns. render toggles the loader and
 * either fills the bank detail views or shows an error. Copy clicks are exposed as observables,
 * and onCopyRequested puts text on the clipboard and shows a message. Looked-up views are cached
 * by id and cleared in onDestroyView after the presenter is detached.
 */
package com.calrirex.ekycfundtransfer.fragments.neftImps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferCommonFragment
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import io.reactivex.Observable
import javax.inject.Inject
import host.LoaderConfig
import databinding.NeftImpsBinding
import analytics.AnalyticsEvents
import payment.EncryptedRequest as CheckoutPayload
import payment.MerchantInfo
import store.BankStore
import neft.EKycNeftImpsPresenter as NeftImpsPresenter
import neft.EKycNeftImpsView as NeftImpsView
import utils.AesCipher
import utils.ImageLoader
import user.UserManager
import model.NeftUiModel
import uistate.UiState

class EKycNEFTIMPSFragment :
    EKycFundTransferCommonFragment(), NeftImpsView {

    lateinit var binding: NeftImpsBinding
    @Inject lateinit var presenter: NeftImpsPresenter
    @Inject lateinit var bankStore: BankStore
    @Inject lateinit var userManager: UserManager
    /**
     * This stays null until prepareTransferRequest runs. getNeftDetails dereferences it with !!,
     * so calling it earlier, including during presenter.attach(), throws.
     */
    private var neftDetails: CheckoutPayload? = null
    private var transferRequest: MerchantInfo? = null
    private val viewCache = mutableMapOf<Int, View>()

    // Type token for parsing BanksItem from JSON
    private class BankItemTypeToken : TypeToken<BanksItem>()

    override fun getLayoutId(): Int = R.layout.ekyc_neft_imps_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = NeftImpsBinding.bind(view)

        setTitleRes(R.string.ekyc_fund_neft_title)

        presenter.attach()
        loadBankData()
        prepareTransferRequest()
    }

    override fun render(uiModel: UiState<NeftUiModel>) {
        // The loader follows the state's loading flag for every state, including states that fall
        // into the no-op branch.
        showLoading(uiModel.loading)

        when (uiModel) {
            is UiState.SuccessState -> showBankDetails(uiModel.data)
            is UiState.ErrorState -> showError(uiModel.error)
            else -> {
                // No-op
            }
        }
    }

    override fun observeAccountCopy(): Observable<Unit> = binding.imgAccCopy.clicks()

    override fun observeIfscCopy(): Observable<Unit> = binding.imgIFSCCopy.clicks()

    override fun getAccountNumberInput(): String {
        return binding.txtAccountNumber.text.toString().takeIf { it.isNotEmpty() } ?: ""
    }

    override fun getRemarkText(): String {
        return binding.txtRemark.text.toString().takeIf { it.isNotEmpty() } ?: ""
    }

    override fun getNeftDetails(): CheckoutPayload = neftDetails!!

    fun showBankDetails(uiModel: NeftUiModel) {
        val note = findViewCached<AppCompatTextView>(R.id.txtNote)
        // Every lookup is force-unwrapped. A missing id in the layout, or a call after the view is
        // gone, throws instead of skipping the field.
        note!!.text = "Note : ${uiModel.note}"
        val txtUserACount = findViewCached<AppCompatTextView>(R.id.txtUserACount)
        txtUserACount!!.text = uiModel.userAccount
        val txtMotiTitle = findViewCached<AppCompatTextView>(R.id.txtMotiTitle)
        txtMotiTitle!!.text = uiModel.headerTitle
        val txtMotiNote = findViewCached<AppCompatTextView>(R.id.txtMotiNote)
        txtMotiNote!!.text = uiModel.headerNote

        // Only the first account is shown. With two accounts the second is ignored, and with none
        // the whole details block is hidden.
        if (uiModel.bankAccounts.isNotEmpty()) {
            binding.layoutBankDetails.visibility = View.VISIBLE
            val bankAccount = uiModel.bankAccounts.firstOrNull()
            val txtBankName = findViewCached<AppCompatTextView>(R.id.txtBankName)
            txtBankName!!.text = bankAccount?.bankName
            val txtAccNo = findViewCached<AppCompatTextView>(R.id.txtAccNO)
            txtAccNo!!.text = bankAccount?.accountNumber
            val txtAccType = findViewCached<AppCompatTextView>(R.id.txtAccType)
            txtAccType!!.text = bankAccount?.accountType
            val txtIFSCCode = findViewCached<AppCompatTextView>(R.id.txtIFSCCode)
            txtIFSCCode!!.text = bankAccount?.ifscCode
            val txtBenfName = findViewCached<AppCompatTextView>(R.id.txtBenfName)
            txtBenfName!!.text = bankAccount?.beneficiaryName
        } else {
            binding.layoutBankDetails.visibility = View.GONE
        }

        // Content becomes visible on any success, whether or not accounts were returned.
        binding.layoutContent.visibility = View.VISIBLE
    }

    fun loadBankData() {
        // Try to load from arguments (Bundle)
        val bundle = arguments
        val bankJson = bundle?.getString(NeftImpsView.Companion.bankDataKey())
        bundle?.getString("source", "")

        // Parse into BanksItem using the type token
        val type = BankItemTypeToken().type
        val bankItem: BanksItem = Gson().fromJson(bankJson, type)

        // Display bank data
        ImageLoader.load(requireContext(), bankItem.logoPath, binding.imgBankIcon)
        binding.txtBankDisplayName.text = bankItem.bankDisplayName
        // For example, account number 1234 on the default bank shows as "-1234 (Primary)", while a
        // non-default bank shows just "-1234".
        val accountText = "-${bankItem.accountNumber}"
        binding.txtBankAccount.text =
            if (bankItem.defaultBank) "$accountText (Primary)" else accountText
    }

    /**
     * The clipboard service is cast nullably. If the service is missing, the copy is skipped but
     * the toast still shows.
     */
    fun copyToClipboard(text: String, message: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("fundtransfer_label", text)
        clipboard?.setPrimaryClip(clip)
        showToast(message)
    }

    override fun onCopyRequested(strText: String, strDispMsg: String) {
        copyToClipboard(strText, strDispMsg)
    }

    fun prepareTransferRequest() {
        // Builds the merchant info from the user id and the fixed mode "Cash", then serialises it
        // to JSON for encryption.
        transferRequest = MerchantInfo(userManager.getUserId(), "Cash")
        val cipher = AesCipher()
        val payload = Gson().toJson(transferRequest)
        // The payload is encrypted by the cipher, and its key and iv are each passed through
        // encryptWith with the cipher's publicKey. Any null result becomes an empty string rather
        // than failing.
        val req: String = cipher.encrypt(payload) ?: ""
        val key: String = cipher.encryptWith(cipher.key, cipher.publicKey) ?: ""
        val iv: String = cipher.encryptWith(cipher.iv, cipher.publicKey) ?: ""
        neftDetails = CheckoutPayload(key, iv, req, "")
        // ScreenLoaded is emitted only after neftDetails is set. A listener reacting synchronously
        // to it can therefore already call getNeftDetails.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is detached before super.onDestroyView, so it stops driving the binding
        // before the views are torn down.
        presenter.detach()
        super.onDestroyView()
        // Clear cached views
        clearViews()
    }

    override fun getDefaultState(): LoaderConfig {
        return LoaderConfig.create(true)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // Looks up a view by id, caching it once found
    fun <T: View> findViewCached(@IdRes id: Int): T? {
        // A cached entry is returned without checking the current view. This is why onDestroyView
        // must clear the cache before a recreated view is used.
        return if (viewCache.containsKey(id)) {
            @Suppress("UNCHECKED_CAST")
            viewCache[id] as T
        } else {
            // Nothing is cached on a miss, so a lookup that returned null is retried on the next
            // call.
            view?.findViewById<T>(id)?.also { viewCache[id] = it }
        }
    }
}
