package user

import android.content.SharedPreferences
import com.google.gson.Gson
import events.UserEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the logged-in user, kept in preferences across launches, and tells who is using the app.
 */
@Singleton
class UserManager @Inject constructor(private val preferences: SharedPreferences, private val gson: Gson) {

    @get:JvmName("currentUser")
    var user: User? =
        preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }
        private set

    private var givenClientCode: String? = null

    private val userEvents = BehaviorSubject.createDefault(eventFor(user))

    private var pendingLogin: PendingLogin? = null

    fun isLoggedIn() = user != null

    /** Whether list rows open their actions when tapped: only for a customer. */
    fun isSelectionEnabled() = user?.userType?.isCustomer() == true

    /** Whether the one using the app is a guest (signed up without an account). */
    fun isGuest() = user?.userType?.isGuest() == true

    fun getUser(): User = checkNotNull(user) { "No user is logged in" }

    fun getUserType(): UserType = getUser().userType

    /** Whether the user has taken up the margin trading facility (MTF). */
    fun isMtfUser() = user?.details?.mtfActive ?: false

    /** Whether the user may not pledge shares for margin: anyone but a logged-in customer. */
    fun isPledgeDisabled() = user?.userType?.isCustomer() != true

    /** Whether the app refuses to run while a mock location is on; on unless the user's account turns it off. */
    fun isMockLocationCheckEnabled() = user?.details?.mockLocationCheck ?: true

    /** Whether no user is logged in or the account is barred. */
    fun isRestricted() = user?.details?.restricted ?: true

    fun isRestrictedUser() = isRestricted()

    /** Whether the logged-in customer is barred from adding funds. */
    fun isBlocked() = user?.details?.isBlocked ?: false

    /** Whether the logged-in user may add funds: a customer whose account is activated. */
    fun isFundTransferEnabled() = user?.userType?.isCustomer() == true && user?.details?.fundTransferEnabled == true

    fun isMenuFilterEnabled() = user?.details?.menuFilter ?: false

    /** Whether the logged-in user has a portfolio to show. */
    fun isPortfolioEnabled() = user?.details?.hasPortfolio ?: false

    /** [pageId], but either portfolio page is the user's own, as the settings' start-up pages map them: the portfolio for one who [hasPortfolio], else the day-zero page. */
    fun userPage(pageId: String, hasPortfolio: Boolean = isPortfolioEnabled()) = if (pageId != "portfolio" && pageId != "portfoliodayzero") pageId else if (hasPortfolio) "portfolio" else "portfoliodayzero"

    /** Whether the mutual-fund pages offer curated portfolios; on unless the user's account turns it off. */
    fun isCuratedEnabled() = user?.details?.curatedEnabled ?: true
    fun isNri() = user?.details?.nri ?: false

    /** Whether the account has the retail menus. */
    fun isRetailEnabled() = user?.details?.menuKey == "RETAIL"

    fun isMfUploadDisabled() = user?.details?.mfUploadDisabled ?: false

    /** Point-of-sale accounts: they pay for mutual-fund orders by net banking or from the ledger only. */
    fun isPosUser() = user?.details?.isPMSPOSUser ?: false

    /** Pro accounts: as [isPosUser]. */
    fun isProUser() = user?.details?.isProUser ?: false

    /** A customer whose orders a point-of-sale dealer places. */
    fun isAssistedUser() = user?.details?.isPMSPOSUser ?: false

    /** A customer who lets a dealer place orders from the dealer's own menu. */
    fun isDelegatedUser() = user?.details?.menuKey == "DEALER"

    /** A branch logged in for its customers, from the branch's menu. */
    fun isBranchLogin() = user?.details?.menuKey == "BRANCH"

    /** A partner (sub-broker) logged in for its customers, from the partner's menu. */
    fun isPartnerLogin() = user?.details?.menuKey == "PARTNER"

    /** A customer whose portfolio is managed. */
    fun isManagedUser() = user?.details?.menuGroup == "PMS"

    /** The current user event first, then each change. */
    fun onUserChange(): Observable<UserEvent> = userEvents

    /** Keeps [newUser] as the logged-in user, or logs the user out when it is null. */
    fun setUser(newUser: User?) {
        user = newUser
        preferences.edit().apply {
            if (newUser == null) remove(KEY_USER) else putString(KEY_USER, gson.toJson(newUser))
        }.apply()
        userEvents.onNext(eventFor(newUser))
    }

    /** The login waiting for its second factor, or null. */
    fun getUserInfo(): PendingLogin? = pendingLogin

    fun isAuthenticationPending() = pendingLogin != null

    fun setPendingLogin(login: PendingLogin?) {
        pendingLogin = login
    }

    fun updateUser(newUser: User) = setUser(newUser)

    /** The client code the fund screens act for: one an account-opening flow gives, else the logged-in user's id. */
    fun clientCode(): String = givenClientCode?.takeIf { it.isNotEmpty() } ?: user?.userId.orEmpty()

    val clientCode: String get() = clientCode()

    fun setClientCode(code: String) {
        givenClientCode = code
    }

    fun userId(): String = user?.userId ?: clientCode()

    fun getUserId(): String = userId()

    fun customerId(): String = userId()

    private fun eventFor(user: User?): UserEvent = if (user == null) UserEvent.LoggedOut else UserEvent.LoggedIn

    private companion object {
        const val KEY_USER = "user"
    }
}
