package in.torvenor.sdk.kyc;

/**
 * Thrown by the sessions when they are used wrongly; TorvenorError also gives the result code
 * and message that a flow ends with.
 */
public class TorvenorErrors extends Exception {

    public enum TorvenorError {
        INVALID_INPUT(1010, "Invalid input"),
        INIT_NOT_CALLED(1011, "initialize must be called before start"),
        TORVENOR_PERMISSIONS_REQUIRED(1008, "Required permissions were not granted"),
        TORVENOR_TASK_INVALID_INPUT(1012, "At least one task is required");

        private final int errorCode;
        private final String message;

        TorvenorError(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }

    public final TorvenorError error;

    public TorvenorErrors(TorvenorError error) {
        this(error, error.getMessage());
    }

    public TorvenorErrors(TorvenorError error, String message) {
        super(message);
        this.error = error;
    }
}
