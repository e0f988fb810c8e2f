package rs

/** What the CMR copy step's proof rows and checks tell its presenter. */
sealed class CmrSubject {
    /** The checked form goes on to the next step. */
    object Proceed : CmrSubject()

    object Delete : CmrSubject()

    /** The checked DP ID and proof, before the copy is chosen. */
    class Submit(val dpId: String, val proof: String) : CmrSubject()

    /** The proof row at [position] of [items] was tapped. */
    class ProofSelected(val key: String, val isEdit: Boolean, val position: Int, val items: List<CmrProofItem>) : CmrSubject()
}
