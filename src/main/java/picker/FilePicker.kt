package picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import java.io.File

/** Lets the customer pick a file with the system's document picker, and tells a picked file's name and size. */
object FilePicker {

    const val REQUEST_CODE = 11111

    /** Opens the picker; the picked file comes back to [page]'s onActivityResult under [REQUEST_CODE]. */
    fun open(page: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        @Suppress("DEPRECATION")
        page.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
    }

    /** The file's display name and its size in bytes. */
    fun readFileInfo(uri: Uri, activity: Activity): Pair<String, Double> {
        if (uri.scheme == "file") {
            val file = File(uri.path.orEmpty())
            return file.name to file.length().toDouble()
        }
        activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                val size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                return name to size.toDouble()
            }
        }
        return uri.lastPathSegment.orEmpty() to 0.0
    }
}
