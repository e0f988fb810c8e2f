package model

/** A referral code to check for the lead's mobile number. */
class ReferralRequest(val referralCode: String, val mobile: String)
