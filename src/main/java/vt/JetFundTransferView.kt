package vt

import login.LoginFallback
import login.ServiceError

/**
 * The server's answer to an authorize call, the last step of a login: the user it logged in, its
 * session, the token for a later silent login, and the step to finish first ([fundTransfer]).
 */
data class JetFundTransferView(
    val userId: String,
    val name: String,
    val userType: String,
    val sessionToken: String,
    val silentToken: String?,
    val tokenExpiry: Long,
    val menuKey: String,
    val menuGroup: String,
    val fundTransfer: LoginFallback?,
    val error: ServiceError?,
    val mobile: String? = null,
    val ucid: String? = null,
    val segmentFlags: Long? = null,
    /** Whether the customer may convert the product of a net or of a day position. */
    val netConvertEnabled: Boolean = false,
    val dayConvertEnabled: Boolean = false,
    /** The promotions the user is shown, the current one first. */
    val sellingBanners: List<banner.SellingBanner>? = null,
    /** Whether MTF additional funds are offered, whether adding them is barred, and the fund-allocation bits. */
    val isEligible: Boolean = false,
    val isBlocked: Boolean = false,
    val fundAllocationFlags: Int = 0,
    /** Whether the server holds a portfolio for the user. */
    val hasPortfolio: Boolean = false
)
