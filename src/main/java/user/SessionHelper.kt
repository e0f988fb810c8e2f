package user

/** Held by the account-opening host for the user's session; the host itself calls none of it yet. */
class SessionHelper
