package network

/** An error answer of the account-opening server: a message, or the code of the field it rejects. */
class ErrorResponse(val message: String?)
