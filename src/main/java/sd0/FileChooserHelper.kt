package sd0

import android.app.Activity
import android.content.Intent

/** Lets the user pick files for a web page's upload field. */
object FileChooserHelper {

    const val REQUEST_CODE = 4101

    /** Opens the device's file picker from [activity]; [multiple] lets the user pick more than one file. */
    fun openChooser(activity: Activity, multiple: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
    }
}
