// Stands in for HyperVerge's HyperSnap SDK: a finished capture's image and the liveness check's answer.
package co.hyperverge.hypersnapsdk.objects;

import org.json.JSONObject;

public class HVResponse {
    private final String fullImageURI;
    private final JSONObject apiResult;

    public HVResponse(String fullImageURI, JSONObject apiResult) {
        this.fullImageURI = fullImageURI;
        this.apiResult = apiResult;
    }

    public String getFullImageURI() { return fullImageURI; }

    public JSONObject getApiResult() { return apiResult; }
}
