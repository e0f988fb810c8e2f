package nomineecore

/** The server's word on a nominee removed. */
class DeleteResponse(val message: String)
