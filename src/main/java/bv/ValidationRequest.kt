package bv

/** Who is to prove themselves: the [token] of their login or session, their client code and password. */
data class ValidationRequest(val token: String, val clientCode: String, val password: String)
