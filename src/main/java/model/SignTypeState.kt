package model

/** The lead's e-sign: [isOtp] once the application is already signed by OTP, else the signer to use ([signType]). */
class SignTypeState(val isOtp: Boolean, val signType: String)
