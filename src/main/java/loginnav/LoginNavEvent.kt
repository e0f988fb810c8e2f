package loginnav

/** Where a login screen sends the user: to set a new password with the OTP sent to [userId]. */
sealed class LoginNavEvent {
    class OpenNewPassword(val userId: String) : LoginNavEvent()
}
