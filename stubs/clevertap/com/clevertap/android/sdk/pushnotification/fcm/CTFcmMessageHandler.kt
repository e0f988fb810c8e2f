// Stands in for the CleverTap engagement SDK (com.clevertap.android:clevertap-android-sdk), an
// outside marketing service: tells its own push messages (data key "ct_source") from others and
// shows them.
package com.clevertap.android.sdk.pushnotification.fcm

import android.content.Context
import android.os.Bundle
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.messaging.RemoteMessage

class CTFcmMessageHandler {

    /** True when [message] is one of this service's, which it then shows. */
    fun createNotification(context: Context, message: RemoteMessage): Boolean {
        if (!message.data.containsKey("ct_source")) return false
        val extras = Bundle().apply { message.data.forEach { (key, value) -> putString(key, value) } }
        CleverTapAPI.createNotification(context, extras)
        return true
    }
}
