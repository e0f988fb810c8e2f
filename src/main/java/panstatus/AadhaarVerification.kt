package panstatus

/** Whether the KRA confirmed a PAN and date of birth. */
enum class AadhaarVerification { VERIFIED, NOT_VERIFIED }
