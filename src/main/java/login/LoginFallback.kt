package login

/**
 * A step the server asks for once a login is done, before the app goes on: one the user must
 * finish ([required]), or a page to show ([url]).
 */
data class LoginFallback(val required: Boolean, val url: String?) {

    fun requiresFallback() = required

    fun hasFallbackUrl() = !url.isNullOrEmpty()
}
