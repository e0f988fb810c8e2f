/*
 * Runs a Razorpay payment inside this fragment's WebView, using the JSON string passed in the
 * "parameterdata" argument, and reports each outcome as a PaymentResult on resultEvents.
 * onViewCreated binds the view, sets up the toolbar, starts the presenter and then calls
 * fnInitTranSaction. That method builds checkout options, validates them and submits them only
 * after validation succeeds. The three outcomes emit the same BillDeskResponse shape: validation
 * failure, payment success and payment error. Only success fills in the order id, payment id and
 * signature; the other two carry just OID. onPaymentActivityResult depends on razorPay, which
 * fnInitTranSaction assigns.
 */
package com.calrirex.ekycfundtransfer.fragments.razorpaytransaction

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.google.gson.Gson
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferCommonFragment
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay
import com.razorpay.ValidationListener
import databinding.EKycRazorPayTransBinding
import events.RazorPayTransEvent
import io.reactivex.Observable
import javax.inject.Inject
import host.LoaderConfig
import bankmodel.BankResponse as EKycBankResponse
import org.json.JSONObject
import razorpaytrans.EKycRazorPayTransPresenter
import razorpaytrans.EKycRazorPayTransView as RazorPayTransView
import models.BillDeskResponse

class EKycRazorPayTransFragment : EKycFundTransferCommonFragment(), RazorPayTransView {
    /**
     * Started in onViewCreated and stopped in onDestroyView, so its lifetime follows the
     * fragment's view.
     */
    @Inject lateinit var presenter: EKycRazorPayTransPresenter

    lateinit var binding: EKycRazorPayTransBinding
    override fun getLayoutId() = R.layout.ekyc_razor_pay_trans_fragment
    override fun getDefaultState(): LoaderConfig = LoaderConfig.create()
    /**
     * One stream for every event; paymentEvents and resultEvents each filter it by subtype, so a
     * subscriber to one never sees the other's events.
     */
    private val events = RazorPayTransEvent.create()
    /**
     * Assigned only in fnInitTranSaction; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var razorPay: Razorpay
    /**
     * Read from the "source" argument; it is null when the fragment has no arguments, and every
     * emitted result substitutes "" in that case.
     */
    var source: String? = ""
        private set

    override val paymentEvents: Observable<RazorPayTransEvent.PaymentStart>
        get() = events
            .ofType(RazorPayTransEvent.PaymentStart::class.java)

    override val resultEvents: Observable<RazorPayTransEvent.PaymentResult>
        get() = events
            .ofType(RazorPayTransEvent.PaymentResult::class.java)

    override fun onDestroyView() {
        // The presenter is stopped before super tears down the view.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EKycRazorPayTransBinding.bind(view)
        (activity as EKycFundTransferActivity).setToolbarTitle(getString(com.calrirex.ekycfundtransfer.R.string.ekyc_fund_add_fund_title))
        (activity as EKycFundTransferActivity).setBackImageVisible(false)
        // The presenter is started before fnInitTranSaction, whose callbacks emit on events.
        presenter.start()
        fnInitTranSaction()
    }

    fun fnInitTranSaction() {
        // An absent argument yields "", so JSONObject below needs a valid JSON object string or it
        // throws JSONException; each getString after it also throws when its key is missing.
        val parameterData = arguments?.getString("parameterdata", "") ?: ""
        source = arguments?.getString("source", "")
        val parameterDataJSON = JSONObject(parameterData)
        val settings: WebSettings = binding.webView.getSettings()
        settings.javaScriptEnabled = true
        // The Razorpay instance is built with the "key" value from the parameter data and renders
        // checkout in the binding's WebView.
        razorPay = Razorpay(requireActivity(), parameterDataJSON.getString("key"))
        razorPay.setWebView(binding.webView)
        val method = parameterDataJSON.getString("method")
        val strvpa = parameterDataJSON.getString("vpa")
        // OID goes into every result, success or failure, so each outcome can be matched to its
        // order.
        val OID = parameterDataJSON.getString("OID")

        val options = JSONObject()
        options.put("order_id", parameterDataJSON.getString("order_id"))
        // The amount is forwarded as the string received, and the currency is always fixed to INR.
        options.put("amount", parameterDataJSON.getString("amount"))

        options.put("email", parameterDataJSON.getString("email"))
        options.put("contact", parameterDataJSON.getString("contact"))
        options.put("method", method)
        options.put("bank", parameterDataJSON.getString("bank"))
        options.put("currency", "INR")

        // _[flow] and vpa are only set for "upi"; for example, method "upi" with vpa "" sends flow
        // "intent" plus the app package name, while any other method sends neither.
        if (method == "upi") {

            // Without a VPA the payment goes through an UPI app intent, otherwise through a collect request
            if (strvpa.isEmpty()) {
                options.put("_[flow]", "intent")
                options.put(
                    "upi_app_package_name",
                    parameterDataJSON.getString("upi_app_package_name")
                )
            } else {
                options.put("_[flow]", "collect")
                options.put("vpa", strvpa)

            }


        }



        // "notes" must be a nested JSON object; getJSONObject throws if it is a plain string or
        // missing.
        options.put("notes", parameterDataJSON.getJSONObject("notes"))

        // Fields are checked first, and submit runs only from onValidationSuccess, so invalid
        // options never start a payment.
        razorPay.validateFields(options, object : ValidationListener {
            // The error map is not used; the result carries OID with the three Razorpay ids set to
            // null.
            override fun onValidationError(errors: Map<String, String?>?) {
                events.onNext(
                    RazorPayTransEvent.PaymentResult(
                        BillDeskResponse(
                            "RAZORPAY", "", "",
                            Gson().toJson(
                                EKycBankResponse(
                                    OID,
                                    null,
                                    null,
                                    null
                                )
                            )
                        ), source ?: ""
                    )
                )
            }

            override fun onValidationSuccess() {
                razorPay.submit(options, object : PaymentResultWithDataListener {
                    override fun onPaymentSuccess(p0: String?, paymentData: PaymentData?) {

                        // A null paymentData or null data gives "" for each id instead of null.
                        val razorpayOrderId = paymentData?.data?.getString("razorpay_order_id") ?: ""
                        val razorpayPaymentId = paymentData?.data?.getString("razorpay_payment_id") ?: ""
                        val razorpaySignature = paymentData?.data?.getString("razorpay_signature") ?: ""

                        events.onNext(
                            RazorPayTransEvent.PaymentResult(
                                BillDeskResponse(
                                    "RAZORPAY", "", "",
                                    Gson().toJson(
                                        EKycBankResponse(
                                            OID,
                                            razorpayOrderId,
                                            razorpayPaymentId,
                                            razorpaySignature
                                        )
                                    )
                                ), source ?: ""
                            )
                        )
                    }

                    // The error code, description and data are ignored, so this payload is
                    // identical to the validation-failure one.
                    override fun onPaymentError(p0: Int, p1: String?, p2: PaymentData?) {

                        events.onNext(
                            RazorPayTransEvent.PaymentResult(
                                BillDeskResponse(
                                    "RAZORPAY", "", "",
                                    Gson().toJson(
                                        EKycBankResponse(
                                            OID,
                                            null,
                                            null,
                                            null
                                        )
                                    )
                                ), source ?: ""
                            )
                        )


                    }
                })
            }
        })
    }

    /**
     * Hands activity results to the Razorpay instance so it can complete flows that come back
     * through an activity result.
     */
    override fun onPaymentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (razorPay != null) {
            razorPay.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object


}
