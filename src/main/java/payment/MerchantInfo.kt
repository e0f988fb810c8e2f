package payment

/** A name and a key, sent encrypted. */
data class MerchantInfo(val name: String, val key: String)
