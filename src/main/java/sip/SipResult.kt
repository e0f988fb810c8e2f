package sip

/** A SIP the server registered: its order id and the server's message. */
data class SipResult(val orderId: String, val message: String)
