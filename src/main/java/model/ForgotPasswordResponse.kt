package model

import login.ServiceError

/**
 * The server's answer to a forgotten password: it sent an OTP to the user of [clientCode], to be
 * entered within [expIn] seconds; another may be asked for after [retryAfter] seconds.
 */
data class ForgotPasswordResponse(
    val clientCode: String,
    val userType: String,
    val message: String,
    val retryAfter: Int,
    val expIn: Int,
    val error: ServiceError?
)
