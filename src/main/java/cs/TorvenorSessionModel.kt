package cs

/** A KYC verification session the server opened for the lead. */
data class TorvenorSessionModel(val documentId: String, val customerIdentifier: String, val tokenId: String)
