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
    /** Whether the account is barred from trading and money moves. */
    val restricted: Boolean = false,
    /** Whether the account may move money in; an account not yet activated may not. */
    val fundTransferEnabled: Boolean = true,
    /** Whether the user holds a portfolio-management (PMS) account, which sees no option strategies. */
    val isPMSPOSUser: Boolean = false,
    /** Whether the user has activated option strategies. */
    val isProUser: Boolean = false,
    /** Whether the account gets the mutual-fund curated portfolios; absent means it does. */
    val curatedEnabled: Boolean? = null,
    /** Whether the customer is a non-resident Indian. */
    val nri: Boolean = false,
    /** Whether the customer's demat account is with a depository other than CDSL. */
    val dpNonCdsl: Boolean = false,
    /** Whether uploading mutual fund holdings held elsewhere is turned off for the customer. */
    val mfUploadDisabled: Boolean = false,
    /** Whether the customer has let the app read the holdings held elsewhere. */
    val portfolioConsent: Boolean = false,
    /** Whether the server asks the app to load the customer's data, or the portfolio, afresh. */
    val refreshData: Boolean = false,
    val refreshPortfolio: Boolean = false,
    /** Whether the portfolio filter offers the individual/corporate and the holder choices. */
    val portfolioTypeEnabled: Boolean = false,
    val holdingTypeEnabled: Boolean = false,
    /** What the account may see, such as its language; none when the server sends none. */
    val permissions: Permissions? = null,
    /** Whether the customer trades option plus orders, which a cancel-all also cancels. */
    val optionPlus: Boolean = false,
    /** Whether the positions report is per instrument only (no consolidation, no square-off-all). */
    val reportOfInstrument: Boolean = false,
    /** Whether the customer may convert the product of a net or of a day position. */
    val netConvertEnabled: Boolean = false,
    val dayConvertEnabled: Boolean = false,
    /** Whether the customer places after-market orders. */
    val amoEnabled: Boolean = false,
    /** Whether the customer is barred from adding funds for MTF, and whether MTF additional funds are offered. */
    val isBlocked: Boolean = false,
    val isEligible: Boolean = false,
    /** Which fund-allocation features the customer has, as bits (1 and 2 each give access). */
    val fundAllocationFlags: Int = 0,
    /** The user's trading settings, once loaded from the server; none before. */
    val settings: UserPermissions? = null,
    /** Whether the customer holds a portfolio (else the portfolio page is the day-zero one). */
    val hasPortfolio: Boolean = false,
    /** Whether the customer has signed the trading agreement; the server says so when one has not. */
    val agreementSigned: Boolean = true,
    /** The promotion the customer is shown, whether it shows, and the other promotions still offered. */
    val sellingBanner: banner.SellingBanner? = null,
    val showSellingBanner: Boolean = false,
    val sellingBannerList: List<banner.SellingBanner>? = null
)
