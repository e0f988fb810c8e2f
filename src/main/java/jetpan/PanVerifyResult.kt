package jetpan

/** The server's check of a typed PAN: refused (with why), or the holder's name and whether the PAN still has to be linked to Aadhaar (and where). */
class PanVerifyResult(
    val isInvalid: Boolean,
    val message: String,
    val panNumber: String,
    val nameOnCard: String,
    val isAadharSeedingRequired: Boolean,
    val seedMessage: String?
)
