package model

/** What the install's deep link carried, as kept in preferences. */
class DeepLinkData(val referralCode: String = "")
