package model

/** A number Truecaller verified, sent to create or find the lead without an OTP. */
class TruecallerPayload(val mobile: String, val name: String, val email: String, val truecallerStatus: String)
