/*
 * Lists the fine and coarse location permissions and checks whether the app holds them.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The location permissions the lead form asks for. */
class PermissionHelper(private val context: Context) {

    fun permissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * True only when every permission passed is granted; an empty list gives true.
     */
    fun hasPermissions(vararg permissions: String) = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
