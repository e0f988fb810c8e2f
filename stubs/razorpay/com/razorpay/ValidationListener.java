// Stand-in for the Razorpay checkout SDK (com.razorpay): hears whether a payment's fields are complete.
package com.razorpay;

import java.util.Map;

public interface ValidationListener {

    void onValidationSuccess();

    void onValidationError(Map<String, String> errors);
}
