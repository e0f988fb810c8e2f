package rs

/** The CMR copy step's state: the account given so far and the proofs offered. */
class CmrUiState(val proofDetails: List<CmrProofDetail>, val uploadedItems: List<CmrUploadedItem>)
