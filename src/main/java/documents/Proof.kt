package documents

import panstatus.CmrStatus

/** An uploaded proof whose status the section shows. */
sealed class Proof {
    class LivePhoto(val proofId: String, val status: CmrStatus, val reason: String) : Proof()
}
