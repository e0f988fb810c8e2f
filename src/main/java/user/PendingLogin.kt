package user

import login.TwoFactor

/** A login whose password the server took and whose second factor is still to come. */
data class PendingLogin(val clientCode: String, val password: String, val twoFactor: TwoFactor)
