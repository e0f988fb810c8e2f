package user

/** What the server lets the user see: the language the account reads in and the bottom menu's items (by key). */
data class Permissions(val language: Language? = null, val codes: List<String>? = null)
