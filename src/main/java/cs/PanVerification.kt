package cs

/** Whether the lead's PAN copy on the documents step was verified. */
enum class PanVerification { VERIFIED, NOT_VERIFIED }
