// Stands in for HyperVerge's HyperSnap SDK face capture screen. With the camera permission granted,
// a capture takes one frame from the stand-in camera and its liveness check finds the frame live when
// the face detector finds a face in it; without the permission, the capture ends at once with the
// SDK's "camera unavailable" error.
package co.hyperverge.hypersnapsdk.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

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
            Bitmap frame = ProcessCameraProvider.frame();
            File face = new File(context.getCacheDir(), "hv_face_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(face)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            List<Face> faces = FaceDetection.getClient(new FaceDetectorOptions.Builder().build())
                    .process(InputImage.fromBitmap(frame, 0)).getResult();
            boolean live = !faces.isEmpty();
            // The score is the share of the frame's width the face takes.
            float score = live ? faces.get(0).getBoundingBox().width() / (float) frame.getWidth() : 0f;
            JSONObject result = new JSONObject().put("liveness-score", String.format(Locale.ROOT, "%.2f", score))
                    .put("live", live ? "yes" : "no").put("to-be-reviewed", live ? "no" : "yes");
            handler.onResult(null, new HVResponse(face.getPath(), new JSONObject().put("status", "success").put("statusCode", "200").put("result", result)));
        } catch (Exception e) {
            handler.onResult(new HVError(2, String.valueOf(e.getMessage())), null);
        }
    }
}
