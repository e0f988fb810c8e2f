// The server stand-in's calls for the app's background work: the user's log files, which a push
// message asks the app to upload. The uploads are kept in memory.
package stubserver

class PushRoutes {

    /** The log files the app has uploaded, one entry an upload. */
    val uploadedLogs = mutableListOf<String>()

    /** Keeps one upload and answers with how many the server holds. */
    fun uploadLogs(body: String): Map<String, Int> {
        uploadedLogs += body
        return mapOf("uploads" to uploadedLogs.size)
    }
}
