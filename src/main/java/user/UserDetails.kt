package user

/**
 * What the server tells about a user's account: which menus it gets and which checks apply.
 */
data class UserDetails(
    val menuKey: String,
    val menuGroup: String,
    val mockLocationCheck: Boolean,
    val menuFilter: Boolean,
    /** Whether the user has agreed to the margin trading facility (MTF) terms. */
    val mtfActive: Boolean = false,
    /** Whether the customer is a non-resident Indian. */
    val nri: Boolean = false,
    /** Whether the customer's demat account is with a depository other than CDSL. */
    val dpNonCdsl: Boolean = false,
    /** Whether uploading mutual fund holdings held elsewhere is turned off for the customer. */
    val mfUploadDisabled: Boolean = false,
    /** Whether the customer has let the app read the holdings held elsewhere. */
    val portfolioConsent: Boolean = false
)
