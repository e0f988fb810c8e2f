// Stand-in for the Razorpay checkout SDK (com.razorpay): a payment's ids.
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {

    private final JSONObject data;

    PaymentData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
