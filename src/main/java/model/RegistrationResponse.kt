package model

import util.ResultCode

/** The server's answer to a lead registration: the lead's ids, and whether it already existed. */
class RegistrationResponse(
    val isSuccess: Boolean,
    val status: ResultCode?,
    val message: String?,
    val leadId: String?,
    val opportunityId: String?,
    val userId: String?,
    val ekycUserId: String?,
    val lsqId: String?,
    val prospectOpportunityId: String?,
    val isExistingLead: Boolean,
    val isExistingClient: Boolean,
    val redirectUrl: String = ""
)
