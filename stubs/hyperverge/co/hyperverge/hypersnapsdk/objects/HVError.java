// Stands in for HyperVerge's HyperSnap SDK: why a capture failed.
package co.hyperverge.hypersnapsdk.objects;

public class HVError {
    private final int errorCode;
    private final String errorMessage;

    public HVError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
