package zr

/** One clause of the signature step's terms and conditions, as the terms dialog lists it. */
data class UserManager(val clause: String)
