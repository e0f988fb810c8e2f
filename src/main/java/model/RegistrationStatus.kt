package model

/**
 * What became of a lead: the mobile or email already has an account ([Exists]), the lead was kept
 * and account opening goes on at once ([next]), or it waits for the user to confirm ([confirmed]).
 */
enum class RegistrationStatus {
    Exists,
    Next,
    Confirmed,
    Kept;

    companion object {
        fun next() = Next

        fun confirmed() = Confirmed
    }
}
