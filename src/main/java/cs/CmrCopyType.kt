package cs

/** The documents a lead uploads, by the ids the server and the dialogs use for them. */
enum class CmrCopyType(val id: String) {
    PAN("PAN"),
    BANK("CHEQUE"),
    UPLOAD_PHOTO("XMLCLIENTPHOTO"),
    SIGNATURE("SIGNATURE"),
    INCOME_PROOF("INCOMEPROOF"),
    AADHAR_FRONT("AADHARFRONT"),
    AADHAR_BACK("AADHARBACK"),
    CMR_COPY("CMRCOPY"),
    NOMINEE("NOMINEE")
}
