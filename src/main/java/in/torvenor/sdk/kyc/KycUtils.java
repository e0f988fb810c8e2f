/*
 * Checks runtime permissions and slides views vertically by their own height for the video KYC
 * screen. hasPermissions stops at the first permission that is not granted, and an empty array
 * returns true.
 */
package in.torvenor.sdk.kyc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.content.ContextCompat;

/** Small helpers of the video KYC screen. */
public class KycUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Slides the view in from below. */
    public static void slideIn(View view) {
        // The view starts one full height below and ends in place. getHeight is 0 before layout,
        // which makes the 300 ms animation a move of no distance.
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /** Slides the view out downwards. */
    public static void slideOut(View view) {
        // A TranslateAnimation without fillAfter jumps back to the laid-out place when it ends. A
        // caller that wants the view gone must also hide it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
