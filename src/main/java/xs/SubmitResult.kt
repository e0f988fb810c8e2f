package xs

/** A submitted add-funds request: status "1" when it was taken, else the server's [message]. */
class SubmitResult(val status: String, val message: String?)
