package appinit

/**
 * The app version the server asks the user to update to, or [noUpdate] when the installed one is
 * current. [isMandatory] when the installed version may no longer be used.
 */
data class AppVersion(
    val versionCode: Int,
    val versionName: String,
    val isMandatory: Boolean,
    val updateUrl: String,
    val releaseNotes: String
) {
    companion object {
        fun noUpdate() = AppVersion(0, "", false, "", "")
    }
}
