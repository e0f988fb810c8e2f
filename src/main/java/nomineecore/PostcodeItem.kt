package nomineecore

/** The city and state of a pincode. */
class PostcodeItem(val pincode: String?, val city: String?, val state: String?)
