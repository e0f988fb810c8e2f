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

    /** Reports that the call [api] failed on [screen] with [error]. */
    fun logError(screen: String, api: String, error: Throwable) =
        log(ErrorReport(screen, api, error.message ?: error.javaClass.simpleName))

    /** The reports not yet uploaded, or null when there are none. */
    fun getPendingLog(): String? =
        logFile.takeIf { it.exists() }?.readText()?.takeIf { it.isNotBlank() }

    fun clearPendingLog() {
        logFile.delete()
    }
}
