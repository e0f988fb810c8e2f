/*
 * Shows the outcome of an add-fund payment as one of three view groups (success, failed or
 * pending) and links the screen to its presenter through click streams and state callbacks. On
 * view creation it binds the layout, tells the presenter the view is ready, then reads the
 * fragment arguments. When they come from BillDesk, the JSON is parsed as AddFundDetail and shown
 * at once. Otherwise it is parsed as a payment response, kept for buildEncryptedRequest, and a
 * Load event is pushed into statusSubject, which bankListEvents exposes. Results come back through
 * onPaymentStatusState and onHelpDeskState, and the copy getters read back the texts that
 * showAddFundStatus wrote.
 */
package com.calrirex.fundtransfer.fragments.paymentstatus

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import databinding.FragmentPaymentStatusBinding

import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.activities.core.FundTransferCommonFragment

import params.PaymentStatusParams as PaymentSourceInfo

import utils.AesCipher as CryptoHelper
import utils.DeviceInfoProvider as DeviceHelper

import com.jakewharton.rxbinding3.view.clicks

import helpdesk.HelpDeskDetails as HelpDeskDetail
import io.reactivex.Observable

import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.InvalidParameterSpecException
import java.text.DecimalFormat
import java.util.HashMap

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.inject.Inject

import uistate.UiState

import com.google.gson.Gson

import payment.AddFundDetail
import payment.EncryptedRequest
import models.BillDeskResponse as PaymentResponse
import payment.PaymentStatusResponse

import com.google.gson.reflect.TypeToken

import events.BankListEvent
import presentation.FundTransferView

import statusview.PaymentStatusPresenter
import statusview.PaymentStatusView

import host.LoaderConfig as ScreenConfig

import analytics.CleverTapLogger

class PaymentStatusFragment : FundTransferCommonFragment(), PaymentStatusView {

    /**
     * Assigned in onViewCreated; every click stream and getter below reads it, so none of them may
     * be called before the view exists.
     */
    lateinit var binding: FragmentPaymentStatusBinding

    @Inject
    lateinit var presenter: PaymentStatusPresenter

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Assigned only in showHelpDeskDialog, so reading it before the first help dialog throws
     * UninitializedPropertyAccessException.
     */
    lateinit var alertDialog: AlertDialog
    override fun getLayoutRes() = R.layout.payment_status_fragment
    /**
     * loadPaymentData pushes BankListEvent.Load into this on the non-BillDesk path; bankListEvents
     * passes on only Load items.
     */
    val statusSubject = BankListEvent.create()

    /**
     * Set only on the non-BillDesk path; buildEncryptedRequest serializes whatever it holds, and
     * Gson turns a null into the text "null".
     */
    private var paymentResponse : PaymentResponse? = null
    private var addFundDetail : AddFundDetail? = null
    private lateinit var deviceHelper : DeviceHelper
    /**
     * Filled in loadPaymentData and sent as the last field of every encrypted request.
     */
    var deviceId = ""
    /**
     * Together with paymentStatus, it feeds getPaymentSourceInfo; paymentStatus stays empty until
     * showAddFundStatus picks a group.
     */
    var source: String? = ""
    var paymentStatus: String? = ""

    /**
     * Logs the analytics event first and then picks a group by case-insensitive status: "SUCCESS"
     * or "success" goes to success, "Failed" goes to failed, and any other value, including an
     * empty one, goes to pending. Exactly one group is left visible.
     */
    @SuppressLint("SetTextI18n")
    fun showAddFundStatus(addFundDetail: AddFundDetail) {

        // Identity and client_code both carry the same client code.
        val attr = HashMap<String, String>()
        attr["Identity"] = addFundDetail.clientCode
        attr["client_code"] = addFundDetail.clientCode
        attr["amount"] = addFundDetail.amount
        attr["add fund status"] = addFundDetail.status
        cleverTapLogger.logEvent("addfund_complete", attr)

        if (addFundDetail.status.equals("Success",true)){
            paymentStatus = "Success"
            setTitleRes(R.string.fund_sucesss_title)

            // The amount string is parsed as a Double before formatting, so a non-numeric amount
            // throws NumberFormatException before any visibility changes. A value such as "1500"
            // is formatted with the pattern of FundTransferView.amountFormat and prefixed with the
            // rupee string.
            binding.successAmount.text = requireContext().getString(R.string.fund_rupee) + DecimalFormat(FundTransferView.amountFormat.pattern()).format(addFundDetail.amount.toDouble())
            binding.successDate.text = addFundDetail.dateTime
            binding.successMoslRef.text = addFundDetail.mosRefNo
            binding.successTxnId.text = addFundDetail.transactionId

            binding.successGroup.visibility = View.VISIBLE
            binding.failedGroup.visibility = View.GONE
            binding.pendingGroup.visibility = View.GONE

        }else if (addFundDetail.status.equals("failed",true)){
            paymentStatus = "failed"
            setTitleRes(R.string.fund_fail_title)

            binding.failedAmount.text = requireContext().getString(R.string.fund_rupee) + DecimalFormat(FundTransferView.amountFormat.pattern()).format(addFundDetail.amount.toDouble())
            binding.failedDate.text = addFundDetail.dateTime
            binding.failedMoslRef.text = addFundDetail.mosRefNo
            binding.failedTxnId.text = addFundDetail.transactionId

            binding.successGroup.visibility = View.GONE
            binding.failedGroup.visibility = View.VISIBLE
            binding.pendingGroup.visibility = View.GONE

        }else{
            paymentStatus = "Pending"
            setTitleRes(R.string.fund_pening_title)

            binding.pendingAmount.text = requireContext().getString(R.string.fund_rupee) + DecimalFormat(FundTransferView.amountFormat.pattern()).format(addFundDetail.amount.toDouble())
            binding.pendingAccountName.text = addFundDetail.accountName
            // Unlike the other two groups, pending shows the account name and number instead of a
            // date.
            binding.pendingAccountNumber.text = "A/C No. "+addFundDetail.accountNumber
            binding.pendingTxnId.text = addFundDetail.transactionId
            binding.pendingMoslRef.text = addFundDetail.mosRefNo

            binding.successGroup.visibility = View.GONE
            binding.failedGroup.visibility = View.GONE
            binding.pendingGroup.visibility = View.VISIBLE
        }

    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun copyToClipboard(textToCopy: String,message: String){
        // The cast is nullable: if no clipboard service is returned, nothing is copied, but the
        // toast still shows.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("fundtransfer_label",textToCopy)
        clipboard?.setPrimaryClip(clip)
        showToast(message)
    }
    override fun bankListEvents(): Observable<BankListEvent.Load> = statusSubject.ofType(BankListEvent.Load::class.java)
    override fun backClicks(): Observable<Unit> = binding.btnBack.clicks()
    override fun createDefaultState(): ScreenConfig = ScreenConfig.create()
    override fun needHelpClicks() = binding.txtNeedHelp.clicks()
    override fun successMoslRefCopyClicks() = binding.imgSucMOSLRefCopy.clicks()
    /**
     * The declared checked exceptions let Java callers see the crypto failures the helper calls
     * can raise.
     */
    @Throws(
        UnsupportedEncodingException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        InvalidParameterSpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * All three encrypted values come from one CryptoHelper instance, so the aesKey and iv wrapped
     * with publicKey belong to the same helper that encrypted the payload JSON. The constructor
     * order is wrapped key, wrapped iv, encrypted data, then deviceId.
     */
    override fun buildEncryptedRequest(): EncryptedRequest {
        val cryptoHelper = CryptoHelper()
        val inputData = cryptoHelper.encryptData(Gson().toJson(paymentResponse))
        return EncryptedRequest(cryptoHelper.encryptWithKey(cryptoHelper.aesKey,cryptoHelper.publicKey),cryptoHelper.encryptWithKey(cryptoHelper.iv,cryptoHelper.publicKey),inputData,deviceId)
    }

    override fun failedMoslRefCopyClicks() = binding.imgFailedMOSLRefCopy.clicks()
    override fun pendingMoslRefCopyClicks() = binding.imgPendingMOSLRefCopy.clicks()
    override fun pendingTxnIdCopyClicks() = binding.imgPendingTxnIDCopy.clicks()
    override fun successTxnIdCopyClicks() = binding.imgSucTxnIDCopy.clicks()
    override fun failedTxnIdCopyClicks() = binding.imgFailTxnIDCopy.clicks()
    override fun onCopyRequested(strText: String, strDispMsg: String) {
        copyToClipboard(strText,strDispMsg)
    }
    override fun proceedClicks() = binding.btnSuccessProced.clicks()

    /**
     * Returns the text the view currently holds, or an empty string when it is blank. Views in
     * hidden groups keep their default or earlier text, so the presenter should only ask for the
     * group that is showing.
     */
    override fun getFailedMoslRef(): String {
        return if (binding.failedMoslRef.text.toString().isNotEmpty()) binding.failedMoslRef.text.toString() else ""
    }

    override fun getPendingMoslRef(): String {
        return if (binding.pendingMoslRef.text.toString().isNotEmpty()) binding.pendingMoslRef.text.toString() else ""
    }

    override fun getPendingTxnId(): String {
        return if (binding.pendingTxnId.text.toString().isNotEmpty()) binding.pendingTxnId.text.toString() else ""
    }

    override fun getSuccessMoslRef(): String {
        return if (binding.successMoslRef.text.toString().isNotEmpty()) binding.successMoslRef.text.toString() else ""
    }

    override fun getSuccessTxnId(): String {
        return if (binding.successTxnId.text.toString().isNotEmpty()) binding.successTxnId.text.toString() else ""
    }

    override fun getFailedTxnId(): String {
        return if (binding.failedTxnId.text.toString().isNotEmpty()) binding.failedTxnId.text.toString() else ""
    }

    /**
     * A null source or status becomes an empty string.
     */
    override fun getPaymentSourceInfo(): PaymentSourceInfo {
        return PaymentSourceInfo(source?:"",paymentStatus?:"")
    }

    override fun addMoreFundClicks(): Observable<Unit> = binding.txtAddMoreFund.clicks()

    /**
     * Loading is updated for every state. Only success and error do more, so any other state just
     * toggles the loader.
     */
    @SuppressLint("InflateParams")
    override fun onHelpDeskState(uiModel: UiState<HelpDeskDetail>) {
        setLoading(uiModel.isLoading)
        when(uiModel){
            is UiState.SuccessState -> showHelpDeskDialog(uiModel.data)
            is UiState.ErrorState -> showError(uiModel.error)
        }
    }

    @SuppressLint("InflateParams")
    private fun showHelpDeskDialog(helpDeskDetail: HelpDeskDetail) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(true)
        val dialogView = layoutInflater.inflate(R.layout.layout_helpdesk_det, null)
        val txtNumOne = dialogView.findViewById<AppCompatTextView>(R.id.txtNumOne)
        val txtNumTwo = dialogView.findViewById<AppCompatTextView>(R.id.txtNumTwo)

        txtNumOne.text = helpDeskDetail.numberOne
        txtNumTwo.text = helpDeskDetail.numberTwo
        txtNumOne.setOnClickListener {
            dialNumber(helpDeskDetail.numberOne)
        }
        txtNumTwo.setOnClickListener {
            dialNumber(helpDeskDetail.numberTwo)
        }
        builder.setView(dialogView)
        alertDialog = builder.create()
        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
        }
    }
    private fun dialNumber(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call;
        // startActivity throws ActivityNotFoundException if no app handles it.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * On success the response's addFundDetail goes through the same showAddFundStatus used by the
     * BillDesk path, so both routes end in the same three groups.
     */
    override fun onPaymentStatusState(uiModel: UiState<PaymentStatusResponse>) {
        setLoading(uiModel.isLoading)
        when(uiModel){
            is UiState.SuccessState -> showAddFundStatus(uiModel.data.addFundDetail)
            is UiState.ErrorState -> showError(uiModel.error)
        }
    }

    override fun tryAgainClicks() = binding.btnTryAgain.clicks()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setTitleRes, the presenter and loadPaymentData touch
        // views.
        binding = FragmentPaymentStatusBinding.bind(view)
        setTitleRes(R.string.fund_add_fund_title)
        // The presenter is told the view is ready before loadPaymentData can emit the Load event
        // on statusSubject.
        presenter.onViewReady()
        loadPaymentData()
    }

    override fun onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * A missing responseData becomes an empty string. A missing IsFromBillDesk key reads as false,
     * and missing arguments give null; both send control to the non-BillDesk branch.
     */
    private fun loadPaymentData() {
        deviceHelper = DeviceHelper(requireContext())
        deviceId = deviceHelper.getDeviceId().toString()

        val responseData = arguments?.getString("responseData","")?:""
        val isFromBillDesk : Boolean?= arguments?.getBoolean("IsFromBillDesk")
        source = arguments?.getString("source","")
        // An empty source gets the trade label; a non-empty or null source gets the plain proceed
        // label.
        if (source?.isEmpty() == true){
            binding.btnSuccessProced.text = getString(R.string.fund_pro_trade)
        } else{
            binding.btnSuccessProced.text = getString(R.string.fund_pro)
        }
        // The BillDesk branch displays the parsed detail directly. The other branch only stores
        // the response and leaves the status lookup to whoever handles the Load event.
        if (isFromBillDesk==true) {
            val addMoneyToken = object : TypeToken<AddFundDetail>() {}.type
            addFundDetail = Gson().fromJson(responseData, addMoneyToken)
            showAddFundStatus(addFundDetail!!)
        }else{
            val addMoneyToken = object : TypeToken<PaymentResponse>() {}.type
            paymentResponse = Gson().fromJson(responseData, addMoneyToken)
            statusSubject.onNext(BankListEvent.Load)
        }

    }

    companion object
}
