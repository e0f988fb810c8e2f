// Stand-in for the Razorpay checkout SDK (com.razorpay): hears the installed UPI apps.
package com.razorpay;

import java.util.List;

public interface RzpUpiSupportedAppsCallback {

    void onReceiveUpiSupportedApps(List<ApplicationDetails> apps);
}
