package model

/** The document the server made for a Torvenor signing, who signs it, and the signing token. */
class UiEvent(val documentId: String, val signerId: String, val token: String)
