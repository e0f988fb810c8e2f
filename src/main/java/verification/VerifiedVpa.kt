package verification

/** The pay-in token the server issued. */
data class VerifiedVpa(val vpa: String)
