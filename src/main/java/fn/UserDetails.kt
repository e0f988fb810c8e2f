package fn

/** The congratulations page's state: whether first funds are still to be added, and the referral offer. */
class UserDetails(val addFundRequired: Boolean, val showReferralLogo: Boolean, val referralText: String)
