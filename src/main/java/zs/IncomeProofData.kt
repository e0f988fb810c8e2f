package zs

import panstatus.CmrStatus

/** The income proofs offered, the one given ([selectedType], by name), its status and why a checker rejected it. */
data class IncomeProofData(
    val items: List<IncomeProof> = emptyList(),
    val selectedType: String = "",
    val status: CmrStatus = CmrStatus.NOT_UPLOADED,
    val reason: String = ""
)
