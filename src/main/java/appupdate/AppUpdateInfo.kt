package appupdate

/**
 * An update the server points the user to: the app of [packageName] (opened when installed) or
 * the page at [updateUrl], with the [message] shown; a [forced] one must be taken before going on.
 */
data class AppUpdateInfo(val message: String, val packageName: String, val updateUrl: String, val forced: Boolean = false)
