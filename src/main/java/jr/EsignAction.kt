package jr

/** What the older e-sign step does: start signing with Torvenor or another provider, or hand on what signing answered. */
sealed class EsignAction {

    object StartTorvenor : EsignAction()

    object StartOther : EsignAction()

    /** A document signed: its id, its file, the provider's message, the transaction and where the signing stopped. */
    data class Signed(
        val documentId: String,
        val document: String,
        val message: String,
        val transactionId: String,
        val screen: String,
        val stateCode: String
    ) : EsignAction()

    /** The signed response another provider's screen returned. */
    data class Response(val signedResponse: String) : EsignAction()
}
