package model

/** A signing request for the NSDL e-sign screen: the request message and its transaction id. */
class JetFundTransferView(val msg: String, val transactionId: String)
