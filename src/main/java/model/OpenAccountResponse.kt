package model

import login.ServiceError

/** The server's answer to a lead: what became of it, its text, whether to ask the user, and the lead's code. */
data class OpenAccountResponse(
    val status: RegistrationStatus,
    val message: String,
    val isPrompt: Boolean,
    val clientCode: String,
    val error: ServiceError?
)
