package ol

/** Whether the server sent a new OTP. */
enum class ExchangeStatus {
    SUCCESS,
    FAILURE
}
