package zq

import cs.ResultStatus

/** The server's answer to the other-details form. */
data class ContentResult(val status: ResultStatus, val message: String = "")
