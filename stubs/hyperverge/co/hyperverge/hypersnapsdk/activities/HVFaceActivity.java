// Stands in for HyperVerge's HyperSnap SDK face capture screen. With the camera permission granted,
// a capture takes one frame (a plain face-coloured image written to the app's cache) and its liveness
// check finds it live; without it, the capture ends at once with the SDK's "camera unavailable" error.
package co.hyperverge.hypersnapsdk.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import co.hyperverge.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.hyperverge.hypersnapsdk.objects.HVError;
import co.hyperverge.hypersnapsdk.objects.HVFaceConfig;
import co.hyperverge.hypersnapsdk.objects.HVResponse;

public class HVFaceActivity {
    public static void start(Context context, HVFaceConfig config, FaceCaptureCompletionHandler handler) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            handler.onResult(new HVError(5, "The camera is not available on this device"), null);
            return;
        }
        try {
            File face = new File(context.getCacheDir(), "hv_face_" + System.currentTimeMillis() + ".jpg");
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(224, 172, 105));
            try (FileOutputStream out = new FileOutputStream(face)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            JSONObject result = new JSONObject().put("liveness-score", "0.98").put("live", "yes").put("to-be-reviewed", "no");
            handler.onResult(null, new HVResponse(face.getPath(), new JSONObject().put("status", "success").put("statusCode", "200").put("result", result)));
        } catch (Exception e) {
            handler.onResult(new HVError(2, String.valueOf(e.getMessage())), null);
        }
    }
}
