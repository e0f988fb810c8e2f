package event

/**
 * What login screens send their presenters: a login or proceed tap, a token to authorize with,
 * a verify dialog to close, or the user told that the password has expired.
 */
sealed class LoginUiEvent {
    object Login : LoginUiEvent()

    object Proceed : LoginUiEvent()

    class Token(val token: String) : LoginUiEvent()

    object Dismiss : LoginUiEvent()

    object PasswordExpired : LoginUiEvent()
}
