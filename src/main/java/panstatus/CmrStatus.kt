package panstatus

/** Where an uploaded document copy stands with the broker's checkers. */
enum class CmrStatus { NOT_UPLOADED, UPLOADED, APPROVED, REJECTED }
