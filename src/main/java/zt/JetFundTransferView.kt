package zt

import login.ServiceError

/** The server sent a guest's sign-up OTP: how many digits it has and for how many seconds it holds. */
data class JetFundTransferView(val otpLength: Int, val otpValidity: Int, val error: ServiceError?)
