/*
 * Runs a Razorpay payment inside the fragment's web view and reports the outcome as a bank-list
 * response event. The JSON string in the "parameterdata" argument supplies the key, the order
 * fields and the payment method. These are copied into a request that is validated and then
 * submitted. Each outcome (payment success, payment error or validation failure) becomes a
 * BankResponse serialized with Gson, wrapped as a BankPayment tagged "RAZORPAY" and pushed onto
 * one subject, which observeResponses exposes. onViewCreated attaches the presenter before
 * starting the transaction, and handleActivityResult forwards activity results to the Razorpay
 * instance.
 */
package com.calrirex.fundtransfer.fragments.razorpaytransaction

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import events.BankListEvent
import bankmodel.BankResponse
import com.google.gson.Gson
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.activities.core.FundTransferCommonFragment
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay
import com.razorpay.ValidationListener
import databinding.RazorPayTransBinding
import io.reactivex.Observable
import javax.inject.Inject
import org.json.JSONObject
import models.BillDeskResponse as BankPayment
import razorpaytrans.JetFundTransferView
import razorpaytrans.RazorPayTransView
import host.LoaderConfig as ScreenConfig

class RazorPayTransFragment : FundTransferCommonFragment(), RazorPayTransView {

    lateinit var binding: RazorPayTransBinding
    private val views = mutableMapOf<Int, View>()
    /**
     * Attached in onViewCreated and detached in onDestroyView, before super runs.
     */
    @Inject lateinit var presenter: JetFundTransferView
    /**
     * Assigned only in fnInitTranSaction; handleActivityResult passes activity results to it.
     */
    lateinit var razorPay: Razorpay
    /**
     * Read from the "source" argument and sent with every response, with null replaced by "".
     */
    var source: String? = ""
    /**
     * One subject carries both requests and responses; observeRequests and observeResponses split
     * it by event type.
     */
    private val subject = BankListEvent.create()

    override fun getLayoutRes(): Int {
        return R.layout.razor_pay_trans_fragment
    }

    override fun createDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RazorPayTransBinding.bind(view)
        setTitleRes(R.string.fund_add_fund_title)
        presenter.attach()
        fnInitTranSaction()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun fnInitTranSaction() {
        val args = arguments

        // A missing bundle or key yields "", and JSONObject("") throws JSONException, so the
        // transaction never starts without this argument.
        val parameterData: String = args?.getString("parameterdata", "") ?: ""

        source = args?.getString("source", "")

        val json =
            JSONObject(parameterData)

        val wbSettings: WebSettings = binding.webView.settings
        wbSettings.javaScriptEnabled = true

        // Each getString here and below throws JSONException when its key is absent, so every
        // listed field must be present even where its value goes unused.
        razorPay = Razorpay(requireActivity(), json.getString("key"))
        razorPay.setWebView(binding.webView)

        val paymentMode = json.getString("method")
        val strvpa = json.getString("vpa")
        // OID is echoed back in every BankResponse, failures included, so the receiver can tie any
        // outcome to its order.
        val OID = json.getString("OID")

        val razorPayRequest = JSONObject()
        razorPayRequest.put("order_id", json.getString("order_id"))
        razorPayRequest.put("amount", json.getString("amount"))
        razorPayRequest.put("email", json.getString("email"))
        razorPayRequest.put("contact", json.getString("contact"))
        razorPayRequest.put("method", paymentMode)
        razorPayRequest.put("bank", json.getString("bank"))
        // The currency is fixed, and the amount is copied as the string it arrived as.
        razorPayRequest.put("currency", "INR")

        // Only "upi" adds fields; any other method is sent with just the base fields above.
        when (paymentMode) {
            "upi" -> {
                // Without a VPA the UPI app is opened by intent, otherwise a collect request goes to the VPA
                if (strvpa.isEmpty()) {
                    // For example, method "upi" with vpa "" adds flow "intent" plus the app
                    // package name taken from the parameters.
                    razorPayRequest.put("_[flow]", "intent")
                    razorPayRequest.put("upi_app_package_name", json.getString("upi_app_package_name"))
                } else {
                    razorPayRequest.put("_[flow]", "collect")
                    razorPayRequest.put("vpa", strvpa)
                }
            }
        }

        razorPayRequest.put("notes", json.getJSONObject("notes"))

        // submit runs only after validation passes; a validation failure is reported in the same
        // shape as a payment error.
        razorPay.validateFields(razorPayRequest, object : ValidationListener {
            override fun onValidationSuccess() {
                razorPay.submit(razorPayRequest, object : PaymentResultWithDataListener {
                    override fun onPaymentSuccess(arg0: String?, paymentData: PaymentData?) {
                        val data = paymentData?.data
                        val orderID = data?.getString("razorpay_order_id") ?: ""
                        val paymentID = data?.getString("razorpay_payment_id") ?: ""
                        // A null paymentData leaves all three identifiers as "", still reported as
                        // a success event.
                        val signature = data?.getString("razorpay_signature") ?: ""

                        val objBankResponse = BankResponse(
                            OID, orderID, paymentID, signature
                        )

                        val jsonString = Gson().toJson(objBankResponse)

                        val bankResponse = BankPayment("RAZORPAY", "", "", jsonString)
                        subject.onNext(BankListEvent.Response(bankResponse, source ?: ""))
                    }

                    // The error code, message and data are dropped; the receiver gets only OID
                    // with null identifiers.
                    override fun onPaymentError(arg0: Int, arg1: String?, arg2: PaymentData?) {
                        val objBankResponse =
                            BankResponse(OID, null, null, null)

                        val jsonString = Gson().toJson(objBankResponse)

                        val bankResponse = BankPayment("RAZORPAY", "", "", jsonString)
                        subject.onNext(BankListEvent.Response(bankResponse, source ?: ""))
                    }
                })
            }

            override fun onValidationError(errors: Map<String, String>?) {
                val objBankResponse =
                    BankResponse(OID, null, null, null)

                val jsonString = Gson().toJson(objBankResponse)

                val bankResponse = BankPayment("RAZORPAY", "", "", jsonString)
                subject.onNext(BankListEvent.Response(bankResponse, source ?: ""))
            }
        })
    }

    override fun observeRequests(): Observable<BankListEvent.Request> = subject.ofType(BankListEvent.Request::class.java)
    override fun observeResponses(): Observable<BankListEvent.Response> = subject.ofType(BankListEvent.Response::class.java)

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
        // Clears the cached views after the base class has torn down the view.
        clearViewCache()
    }

    override fun clearViewCache() {
        views.clear()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (razorPay != null) {
            razorPay.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object
}
