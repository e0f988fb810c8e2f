package rs

/** The existing demat account as given: its DP ID, chosen proof, the copy's status and address, and whether it can still change. */
class CmrProofDetail(
    val dpId: String,
    val label: String,
    val statusCode: String,
    val reason: String,
    val documentUrl: String,
    val locked: Boolean
)
