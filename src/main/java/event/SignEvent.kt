package event

/** The e-sign step's signing: which signer to start, and what a signer handed back. */
sealed class SignEvent {
    /** The NSDL e-sign screen's signed response for the request [transactionId]. */
    class Signed(val signedResponse: String, val transactionId: String) : SignEvent()

    object EsignStart : SignEvent()
    object TorvenorStart : SignEvent()

    /** How a Torvenor signing of [documentId] ended; [status] is empty when it was signed, else "CANCELLED" with the page's last [screen] and [stateCode]. */
    class TorvenorResult(
        val documentId: String, val status: String, val message: String,
        val txnId: String, val screen: String, val stateCode: String
    ) : SignEvent()
}
