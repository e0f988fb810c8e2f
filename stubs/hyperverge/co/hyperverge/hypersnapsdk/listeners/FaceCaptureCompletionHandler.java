// Stands in for HyperVerge's HyperSnap SDK: told when a face capture ends, with its error or its response.
package co.hyperverge.hypersnapsdk.listeners;

import co.hyperverge.hypersnapsdk.objects.HVError;
import co.hyperverge.hypersnapsdk.objects.HVResponse;

public interface FaceCaptureCompletionHandler {
    void onResult(HVError error, HVResponse response);
}
