package vt

import login.ServiceError

/** The server's answer to a second-factor OTP: the token that authorizes the login. */
data class VerifyOtpResult(val authToken: String, val error: ServiceError?)
