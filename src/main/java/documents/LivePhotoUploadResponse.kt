package documents

/** The server's answer to a live photo upload: "1" kept, else why, and whether other ways to give a photo are offered. */
data class LivePhotoUploadResponse(val status: String, val imageUrl: String = "", val message: String = "", val showOtherOptions: Boolean = false)
