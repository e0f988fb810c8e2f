package vt

import login.ServiceError

/** The server's answer to a PAN or date of birth check: the token that authorizes the login. */
data class VerifyDobResult(val authToken: String, val error: ServiceError?)
