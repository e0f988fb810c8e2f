package user

/** What the server lets the user see: the language the account reads in. */
data class Permissions(val language: Language? = null)
