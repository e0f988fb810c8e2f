package referral

/** What the refer-and-earn page asks of the app. */
interface ReferAFriendActions {
    /** Share [message] by [mode] ("WhatsApp" or any other app the user picks). */
    fun shareReferral(mode: String, message: String, body: String)

    /** Let the user pick contacts to refer; the page gets them back. */
    fun requestContactsAccess()
}
