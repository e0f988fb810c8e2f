package usermanager

/** The lead whose account is being opened, as the server named it when its mobile was verified. */
data class EkycUser(
    val ekycUserId: String,
    val lsqId: String,
    val prospectOpportunityId: String,
    val mobile: String,
    val email: String? = null,
    val emailVerified: Boolean? = null,
    val signInType: String? = null
)
