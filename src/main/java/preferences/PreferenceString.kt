package preferences

/** A preference held by the account-opening host for its page ids; the host itself reads none of it yet. */
class PreferenceString<T>
