package lm

/** The server's answer to a lead's mobile OTP: the lead's ids, and the step account opening goes on with. */
class LeadResponse(
    val status: Boolean,
    val message: String?,
    val ekycuserid: String?,
    val leadSquaredId: String?,
    val prospectOpportunityId: String?,
    val nextPage: String?
)
