package interactive

/** A screen that hears what the order channel tells of the user's session and orders. */
interface InteractiveListener {
    /** The channel refused its login: [message] and the server's [subCode]. */
    fun handleLoginFailure(loginFailed: Boolean, message: String, subCode: Int)
    fun onOrderFailure(code: Int, message: String, subCode: Int, reason: Int, remarks: String)
    fun onInteractiveError(errorMessage: String)
    fun showInteractiveError(errorMessage: String)
    fun onSessionExpired(message: String)
    fun showOrderStatusAlert(callback: (Boolean) -> Unit)
    /** One of the user's orders traded. */
    fun showTradeConfirmation(message: String)
}
