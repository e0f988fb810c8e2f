package passwordchange

/** What the change-password screen sends its presenter: a new password was taken for [Submit.userId], or the user went back. */
sealed class PasswordEvent {
    class Submit(val userId: String) : PasswordEvent()

    object Back : PasswordEvent()
}
