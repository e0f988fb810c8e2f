package utils

import android.content.Context
import android.provider.Settings

/** The device's id: its Android id, or the built one where it has none. */
class DeviceInfoProvider(private val context: Context) {

    fun getDeviceId(): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: deviceIdentifier()
}
