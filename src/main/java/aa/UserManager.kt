package aa

/**
 * What the e-sign SDK reports to the screen that started a signing (named UserManager by its
 * callers; it is the e-sign callback): a signed document, or how an unfinished signing ended.
 */
interface UserManager {
    /** [messageResponse] is JSON with "id", "txn_id" and "message". */
    fun onDocumentSigned(documentId: String, messageResponse: String)

    /** [response] is JSON with "txn_id", "torvenor_doc_id" and "last_state" ("screen", "state_code") when the page gave them. */
    fun onTransactionResponse(trasactionId: String, statusCode: Int, response: String)
}
