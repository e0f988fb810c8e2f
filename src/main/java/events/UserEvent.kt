package events

/** A change of who is using the app. */
sealed class UserEvent {
    object LoggedIn : UserEvent()
    object LoggedOut : UserEvent()
}
