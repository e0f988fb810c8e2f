package session

import javax.inject.Inject
import javax.inject.Singleton

/** The session's own store; the login screen holds it, and reads none of it yet. */
@Singleton
class SessionStore @Inject constructor()
