package model

/** Which of the e-sign step's two ways to sign the server offers. */
class EsignVisibility(val showOtp: Boolean, val showOffline: Boolean)
