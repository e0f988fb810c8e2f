package util

/** How the account-opening server says a call went. */
enum class ResultCode {
    SUCCESS,
    REGISTRATION_SUCCESS,
    FAILURE
}
