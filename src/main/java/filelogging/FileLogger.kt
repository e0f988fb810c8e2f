package filelogging

import android.content.Context
import java.io.File
import javax.inject.Inject

/** Reads the app's log files (the files in its "logs" folder) for upload. */
class FileLogger @Inject constructor(private val context: Context) {

    /** The text of the log files whose name starts with [logDate], or of every log file for "All". */
    fun getLogs(logDate: String): String =
        (File(context.filesDir, "logs").listFiles() ?: emptyArray())
            .filter { logDate == "All" || it.name.startsWith(logDate) }
            .sortedBy { it.name }
            .joinToString("") { it.readText() }
}
