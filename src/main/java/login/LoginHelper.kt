package login

/** Held by the lead form for the trading login; the form itself calls none of it yet. */
class LoginHelper
