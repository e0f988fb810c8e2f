package errors

/** A message for the lead and what kind of failure it tells of. */
class ErrorEvent(val message: String, val errorType: ErrorType)
