package user

/** A language the app is shown in, by its code ("en", "hi"). */
data class Language(val code: String)
