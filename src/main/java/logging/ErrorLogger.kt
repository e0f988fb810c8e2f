package logging

import android.content.Context
import errorreport.ErrorReport
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps error reports in a pending log file until they are uploaded; each report is one line:
 * time, screen, call and message, separated by " | ".
 */
@Singleton
class ErrorLogger @Inject constructor(context: Context) {

    private val logFile = File(context.filesDir, "logs/pending_errors.log")

    /** Makes sure the log's folder exists, so reports can be appended. */
    fun initialize() {
        logFile.parentFile?.mkdirs()
    }

    fun log(report: ErrorReport) {
        Logger.info("Error report: %s", report)
        initialize()
        logFile.appendText(
            listOf(System.currentTimeMillis(), report.screen, report.api, report.message)
                .joinToString(" | ") + "\n"
        )
    }

    /** Reports the failure of [api] on [screen], for the user [userId] where one is known. */
    fun logError(screen: String, api: String, error: Throwable, userId: String = "") {
        log(ErrorReport(screen, api, listOf(userId, error.message ?: error.javaClass.simpleName).filter { it.isNotEmpty() }.joinToString(": ")))
    }

    fun logApiError(screen: String, api: String, error: Throwable, userId: String) = logError(screen, api, error, userId)

    fun log(screen: String, api: String, error: Throwable) = logError(screen, api, error)

    /** The reports not yet uploaded, or null when there are none. */
    fun getPendingLog(): String? =
        logFile.takeIf { it.exists() }?.readText()?.takeIf { it.isNotBlank() }

    fun clearPendingLog() {
        logFile.delete()
    }
}
