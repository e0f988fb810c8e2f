// Stand-in for the Razorpay checkout SDK (com.razorpay): the UPI apps on the phone.
package com.razorpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class BaseRazorpay {

    /** The installed apps that open "upi://pay" links. */
    public static void getAppsWhichSupportUpi(Context context, RzpUpiSupportedAppsCallback callback) {
        PackageManager manager = context.getPackageManager();
        List<ApplicationDetails> apps = new ArrayList<>();
        for (ResolveInfo info : manager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
            apps.add(new ApplicationDetails(String.valueOf(info.loadLabel(manager)), info.activityInfo.packageName));
        }
        callback.onReceiveUpiSupportedApps(apps);
    }
}
