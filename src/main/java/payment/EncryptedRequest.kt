package payment

/** An encrypted call body: the payload, the key and IV it was encrypted with, and an id. */
data class EncryptedRequest(val key: String?, val iv: String?, val data: String?, val id: String)
