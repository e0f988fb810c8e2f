package session

/** Held by the account-opening pages for their session; the base page itself calls none of it yet. */
class SessionManager
