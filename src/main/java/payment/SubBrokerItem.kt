package payment

/** A sub-broker a broker may book the account under; the one on record has [code] == [selectedCode]. */
class SubBrokerItem(val code: String, val selectedCode: String)
