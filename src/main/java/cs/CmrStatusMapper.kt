package cs

import panstatus.CmrStatus

/** A document copy's status as the server names it. */
object CmrStatusMapper {

    /** The status named [statusCode] (any case); an unknown or empty one is NOT_UPLOADED. */
    fun map(statusCode: String): CmrStatus =
        CmrStatus.values().firstOrNull { it.name.equals(statusCode.trim(), ignoreCase = true) } ?: CmrStatus.NOT_UPLOADED

    /** Whether a copy in [status] counts as given: uploaded or approved by a checker. */
    fun isApproved(status: CmrStatus): Boolean = status == CmrStatus.UPLOADED || status == CmrStatus.APPROVED
}
