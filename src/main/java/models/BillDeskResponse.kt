package models

/** A payment's outcome as a gateway reports it: its gateway, pay mode, code and its answer as JSON. */
data class BillDeskResponse(val gateway: String, val paymode: String, val code: String, val msg: String)
