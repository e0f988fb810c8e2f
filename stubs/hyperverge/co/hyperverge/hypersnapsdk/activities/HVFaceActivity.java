// Stands in for HyperVerge's HyperSnap SDK face capture screen. There is no camera here, so a capture
// ends at once with the SDK's "camera unavailable" error.
package co.hyperverge.hypersnapsdk.activities;

import android.content.Context;

import co.hyperverge.hypersnapsdk.listeners.FaceCaptureCompletionHandler;
import co.hyperverge.hypersnapsdk.objects.HVError;
import co.hyperverge.hypersnapsdk.objects.HVFaceConfig;

public class HVFaceActivity {
    public static void start(Context context, HVFaceConfig config, FaceCaptureCompletionHandler handler) {
        handler.onResult(new HVError(5, "The camera is not available on this device"), null);
    }
}
