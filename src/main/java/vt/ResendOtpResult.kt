package vt

import com.calrirex.login.data.model.ResendAfter
import login.ServiceError

/** A new OTP was sent: when the next may be asked for, and where this one went. */
data class ResendOtpResult(val resendAfter: ResendAfter, val message: String, val error: ServiceError?)
