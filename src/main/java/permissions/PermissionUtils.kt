/*
 * Wraps the Context extension hasLocationPermission as a plain object call.
 */
package permissions

import android.content.Context
import utils.hasLocationPermission

/** Runtime permission checks. */
object PermissionUtils {
    fun hasLocationPermission(context: Context): Boolean = context.hasLocationPermission()
}
