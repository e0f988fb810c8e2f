package appinit

import appupdate.AppUpdateInfo

/**
 * The server's answer to the start-up call; [update] is null when the installed version is
 * current, and [appMove] names another app the user is sent to, if any.
 */
data class InitResponse(val appId: String, val currentTime: Long, val update: AppVersion?, val appMove: AppUpdateInfo?)
