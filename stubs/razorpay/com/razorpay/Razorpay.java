// Stand-in for the Razorpay checkout SDK (com.razorpay), a payment gateway: only the members this
// app calls. No payment is ever taken: submit() reports every payment as not paid, unless a test
// has said otherwise with setPaidForTests(true).
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONException;
import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {

    /** The error code a payment that was not paid is reported with. */
    public static final int PAYMENT_NOT_PAID = 0;

    private static boolean paidForTests = false;
    private static int payments = 0;

    private final String key;
    private WebView webView;

    public Razorpay(Activity activity, String key) {
        this.key = key;
    }

    /** For tests only: whether submitted payments come back paid. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** Checks that the fields a payment needs are there: every missing one is named in the error. */
    public void validateFields(JSONObject options, ValidationListener listener) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (String field : new String[] {"amount", "currency", "order_id", "contact", "email", "method"}) {
            if (options.optString(field).isEmpty()) errors.put(field, field + " is required");
        }
        if ("upi".equals(options.optString("method"))) {
            String flow = options.optString("_[flow]");
            if ("intent".equals(flow) && options.optString("upi_app_package_name").isEmpty()) {
                errors.put("upi_app_package_name", "upi_app_package_name is required");
            } else if ("collect".equals(flow) && options.optString("vpa").isEmpty()) {
                errors.put("vpa", "vpa is required");
            }
        }
        if (errors.isEmpty()) listener.onValidationSuccess(); else listener.onValidationError(errors);
    }

    /** Answers the payment at once: not paid, or paid with signed ids when a test has set it so. */
    public void submit(JSONObject options, PaymentResultWithDataListener listener) {
        String orderId = options.optString("order_id");
        if (!paidForTests) {
            listener.onPaymentError(PAYMENT_NOT_PAID, "Payment not completed", new PaymentData(new JSONObject()));
            return;
        }
        String paymentId = "pay_" + (++payments);
        JSONObject data = new JSONObject();
        try {
            data.put("razorpay_order_id", orderId);
            data.put("razorpay_payment_id", paymentId);
            data.put("razorpay_signature", sign(orderId + "|" + paymentId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onPaymentSuccess(paymentId, new PaymentData(data));
    }

    /** Results of apps the checkout opened; this stand-in opens none, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
