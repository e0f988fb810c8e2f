package model

/** The server's answer about a mobile number that is about to open an account. */
data class ProfileStatusResponse(val status: ProfileStatus)
