package model

/** What the server knows about a mobile number before a lead is kept: nothing, or an application in progress. */
enum class ProfileStatus {
    UNKNOWN,
    IN_PROGRESS;

    companion object {
        fun unknown() = UNKNOWN
    }
}
