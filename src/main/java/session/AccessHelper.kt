package session

/** Held by the account-opening host for access checks; the host itself calls none of it yet. */
class AccessHelper
