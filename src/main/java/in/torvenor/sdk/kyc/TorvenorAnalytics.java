/*
 * Gathers the SDK's static helpers that share no state. Event calls all funnel into logEvent,
 * which sends an in-process broadcast carrying the text under "message". Location lookup reuses
 * the permission check before querying providers. Aadhaar validation checks the digit pattern
 * first and then runs the Verhoeff checksum over the two tables at the bottom. The file helpers
 * skip null or missing files, and the confirm dialog cannot be dismissed without pressing a
 * button.
 */
package in.torvenor.sdk.kyc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;

import common.KeyResolver;

/**
 * The SDK's shared helpers: its events (sent as local broadcasts on the resolved
 * TORVENOR_EVENT_TRACKER_KEY action, which the sessions pass on to their host), permission and
 * location checks, input checks, confirm dialogs and clean-up of captured files.
 */
public class TorvenorAnalytics {

    public static void logEvent(Context context, String event) {
        // The action is resolved on every call. LocalBroadcastManager delivers only inside this
        // process, to receivers registered for the same resolved action.
        Intent intent = new Intent(KeyResolver.resolve(context, "TORVENOR_EVENT_TRACKER_KEY"));
        intent.putExtra("message", event);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void trackEvent(Context context, String event) {
        logEvent(context, event);
    }

    /**
     * Codes are sent as their decimal text; for example, 1008 becomes "1008".
     */
    public static void trackEvent(Context context, int eventCode) {
        logEvent(context, String.valueOf(eventCode));
    }

    public static void trackTask(Context context, String taskName) {
        // Task events carry a "TASK_" prefix, so "selfie" is sent as "TASK_selfie".
        logEvent(context, "TASK_" + taskName);
    }

    public static String getSdkVersion(Context context) {
        // Returns the device's Android API level as text, for example "33" on Android 13.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on. A missing LocationManager counts
        // as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The newest last-known location of the GPS or network provider, or null. */
    public static Location getLastLocation(Context context) {
        // Without a fine-location grant, the method returns null before touching the
        // LocationManager.
        if (!hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the later timestamp. With GPS at 1000 and network at 2000,
            // network wins. On equal times GPS stays, because it is checked first and only a
            // strictly later time replaces it.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public static void deleteFile(Context context, File file) {
        // A null or absent file is skipped. The result of delete is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void deleteFiles(Context context, ArrayList<File> files) {
        for (File file : files) {
            deleteFile(context, file);
        }
    }

    public static void showConfirmDialog(Activity activity, String message, String positiveText, String negativeText,
                                         DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // With setCancelable(false), back and outside taps do nothing, so one of the two buttons
        // always closes the dialog. A null listener still dismisses the dialog on its button.
        new AlertDialog.Builder(activity, R.style.TorvenorAlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .show();
    }

    /** Twelve digits, not starting with 0 or 1, with a valid Verhoeff check digit. */
    public static boolean isValidAadhaar(String number) {
        // Surrounding spaces are accepted because trimming comes first. A null number throws
        // NullPointerException.
        String digits = number.trim();
        // Exactly twelve digits are required, and the first must be 2–9. For example,
        // "123456789012" fails here before any checksum runs.
        if (!digits.matches("[2-9][0-9]{11}")) {
            return false;
        }
        int check = 0;
        // Digits are taken from the rightmost. Position i uses permutation row i % 8, and the
        // running check indexes the combining table. The number is valid only when the final check
        // is 0.
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            check = VERHOEFF_D[check][VERHOEFF_P[i % 8][digit]];
        }
        return check == 0;
    }

    /** True when the text holds anything but letters and digits. */
    public static boolean hasInvalidCharacters(String text) {
        // An empty string matches and so returns false. "AB12" gives false, while "AB-12" or "AB
        // 12" gives true.
        return !text.matches("[A-Za-z0-9]*");
    }

    /**
     * Verhoeff combining table, indexed as [running check][permuted digit].
     */
    private static final int[][] VERHOEFF_D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};

    /**
     * Verhoeff position permutations, eight rows reused cyclically by position.
     */
    private static final int[][] VERHOEFF_P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
}
