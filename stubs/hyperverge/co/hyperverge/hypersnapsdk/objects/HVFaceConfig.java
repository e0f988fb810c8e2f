// Stands in for HyperVerge's HyperSnap SDK: how a face capture runs its liveness check.
package co.hyperverge.hypersnapsdk.objects;

import org.json.JSONObject;

public class HVFaceConfig {
    private JSONObject livenessParameters = new JSONObject();
    private JSONObject livenessHeaders = new JSONObject();
    private boolean returnFullImageUrl;

    public void setLivenessAPIParameters(JSONObject parameters) { livenessParameters = parameters; }

    public void setLivenessAPIHeaders(JSONObject headers) { livenessHeaders = headers; }

    public void setShouldReturnFullImageUrl(boolean value) { returnFullImageUrl = value; }
}
