package xs

/** The new client's code and email, with which first funds are paid in. */
class ProfileData(val clientCode: String, val email: String)
