package pan

import panstatus.AadhaarVerification

/** The KRA's answer to a PAN with its date of birth: verified or not, the addresses it keeps, and whether a copy of the PAN is needed. */
class PanDetails(
    val verificationStatus: AadhaarVerification,
    val kraAddressLine1: String,
    val kraAddressLine2: String,
    val documentRequired: Boolean,
    val remark: String
)
