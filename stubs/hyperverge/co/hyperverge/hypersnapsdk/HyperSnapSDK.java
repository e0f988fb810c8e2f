// Stands in for HyperVerge's HyperSnap SDK (face capture and liveness), which no registry here serves:
// the members the live photo section calls. init only records the region it was given.
package co.hyperverge.hypersnapsdk;

import android.content.Context;

import co.hyperverge.hypersnapsdk.objects.HyperSnapParams;

public class HyperSnapSDK {
    private static HyperSnapParams.Region region;

    public static void init(Context context, String appId, String appKey, HyperSnapParams.Region region) {
        HyperSnapSDK.region = region;
    }
}
