package model

/** Whether a lead's number was verified, and the step account opening goes on with. */
class OtpVerifyResponse(val isVerified: Boolean, val nextStep: String?, val message: String?)
