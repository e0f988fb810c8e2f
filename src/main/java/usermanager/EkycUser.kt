package usermanager

/** The lead whose account is being opened, as the server named it when its mobile was verified. */
data class EkycUser(
    val ekycUserId: String,
    val lsqId: String,
    val prospectOpportunityId: String,
    val mobile: String,
    val email: String? = null,
    val emailVerified: Boolean? = null,
    val signInType: String? = null,
    /** Whether the lead has answered the SMS consent; until then the bank step offers to find the lead's accounts at its bank. */
    val smsConsentGiven: Boolean = true,
    /** Whether the lead may name nominees, as the personal-details step was told. */
    val nomineeEnabled: Boolean? = null,
    /** The lead's risk-disclosure document, as the personal-details step was told. */
    val documentUrl: String? = null,
    /** Whether the lead gave a CMR copy (an existing demat account), and whether nominees hold up its documents' check. */
    val isCmrCopy: Boolean = false,
    val isNominee: Boolean = false,
    /** The client code and name of the account the lead's application opened (none until it is signed). */
    val clientCode: String? = null,
    val userName: String? = null,
    /** The kind of lead ("PP", "CRM", "BROKER" for one a broker opens, none for a lead on their own) and whether the lead is already a client. */
    val userType: String? = null,
    val isExistingClient: Boolean = false,
    /** Whether the lead's Aadhaar step went straight through (STP): its Aadhaar came from the KYC session and nothing is left to give. */
    val isStp: Boolean = false
)
