package security

import android.content.pm.PackageManager
import java.io.File

/**
 * Tells whether the device is rooted: a root manager app is installed or an su binary is on one of
 * the usual paths. The check can only be turned off for a run of the app by the JVM property
 * "rootCheckDisabled" (a debugging host), never from the device.
 */
object RootChecker {

    private val rootPackages = listOf(
        "com.topjohnwu.magisk",
        "eu.chainfire.supersu",
        "com.noshufou.android.su",
        "com.koushikdutta.superuser"
    )

    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su")

    fun isRootCheckDisabled() = System.getProperty("rootCheckDisabled") == "true"

    fun isRooted(packageManager: PackageManager): Boolean =
        rootPackages.any { isInstalled(packageManager, it) } || suPaths.any { File(it).exists() }

    private fun isInstalled(packageManager: PackageManager, packageName: String) = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
